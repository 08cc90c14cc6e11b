/*
 * Reads ApplicationPreference records by id, application, user and type, with optional paging and
 * sorting, using JDOQL filters assembled as strings. The find and update overrides tell the base
 * accessor how to locate a stored preference by id and which fields to copy onto it. The public
 * methods build a link query with getLinkQuery, set its filter, order and range, and finish with
 * uniqueObject or listGenerics. None of these queries filter on a delete flag. Sort keys are
 * inserted into the ordering text as given, while the type string goes through escapeLiteral.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * アプリケーションプリファレンスアクセサークラス
 */
public class ApplicationPreferenceAccessor extends GenericAccessor<ApplicationPreference> {

    /**
     * Finds the stored preference with the same id as the given entity, using a plain javax.jdo
     * query.
     */
    @Override
    protected ApplicationPreference find(PersistenceManager pm, ApplicationPreference entity) {

        Query query = pm.newQuery(ApplicationPreference.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    /**
     * Copies app, user, both dates and type from entity onto target. The id is left unchanged.
     */
    @Override
    protected void update(ApplicationPreference target, ApplicationPreference entity) {
        target.setApp(entity.getApp());
        target.setUser(entity.getUser());
        target.setCreateDate(entity.getCreateDate());
        target.setUpdateDate(entity.getUpdateDate());
        target.setType(entity.getType());
    }

    /**
     * Backslashes are doubled before quotes are escaped, so a'b becomes a\'b rather than a\\'b.
     * Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * アプリケーションプリファレンスIDに紐づくアプリケーションプリファレンスを取得する
     *
     * @param id アプリケーションプリファレンスID
     * @return アプリケーションプリファレンス
     */
    public ApplicationPreference findById(long id) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    /**
     * 作品IDに紐づくアプリケーションプリファレンスを取得する
     *
     * @param appId  作品ID
     * @param userId ユーザーID
     * @return アプリケーションプリファレンス
     */
    public ApplicationPreference findByUserId(long appId, long userId) {

        // Filters on both appId and userId and returns through uniqueObject, so each user is
        // treated as having at most one preference per application.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        query.setFilter("this.appId == " + appId + " && this.userId == " + userId);

        return uniqueObject(query);
    }

    /**
     * 作品IDに紐づくアプリケーションプリファレンスを取得する
     *
     * @param appId 作品ID
     * @return アプリケーションプリファレンス
     */
    public List<ApplicationPreference> findListByAppId(long appId) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        // No range is set, so every preference for the application is returned.
        query.setFilter("this.appId == " + appId);

        return listGenerics(query);
    }

    /**
     * 作品IDに紐づくアプリケーションプリファレンスを取得する
     *
     * @param appId 作品ID
     * @return アプリケーションプリファレンス
     */
    public List<ApplicationPreference> findListByAppId(long appId, String type, Index index) {

        // Only the type string is escaped, because appId is a long and is inlined as digits.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        query.setFilter("this.appId == " + appId + " && this.type == '" + escapeLiteral(type) + "'");
        query.setRange(index);

        return listGenerics(query);
    }

    /**
     * ユーザーIDに紐づくアプリケーションプリファレンスを取得する
     *
     * @param userId  ユーザーID
     * @param sortKey ソートキー
     * @param order   ソート順
     * @param index   取得件数
     * @return アプリケーションプリファレンス
     */
    public List<ApplicationPreference> findListByUserId(long userId, String sortKey, SortOrder order, Index index) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        query.setFilter("this.userId == " + userId);
        query.setRange(index);

        // The ordering is the raw sortKey, a space, then order.getOrder(), with no this. prefix. A
        // null order throws NullPointerException here, before the query runs.
        StringBuilder sortString = new StringBuilder();
        sortString.append(sortKey).append(" ").append(order.getOrder());
        query.setOrder(sortString.toString());

        return listGenerics(query);
    }

    /**
     * アプリケーションプリファレンス一覧の取得を行う
     *
     * @param index 取得件数
     * @return ApplicationPreference
     */
    public List<ApplicationPreference> getApplicationPreferenceList(Index index) {
        // Has no filter and no ordering, so it returns whatever slice of all preferences index
        // selects, in store order.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);
        query.setRange(index);
        return listGenerics(query);
    }

    /**
     * ソート指定でアプリケーションプリファレンス一覧を取得する
     *
     * @param sortName ソートキー
     * @param order    ソート順
     * @param option   取得件数
     * @return アプリケーションプリファレンス
     */
    public List<ApplicationPreference> findApplicationPreferences(String sortName, SortOrder order, Index option) {

        // Like findListByUserId without the user filter: caller-supplied ordering and range over
        // all preferences.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);

        StringBuilder sortString = new StringBuilder();
        sortString.append(sortName).append(" ").append(order.getOrder());
        query.setOrder(sortString.toString());
        query.setRange(option);

        return listGenerics(query);
    }

    /**
     * Builds the same query as findListByUserId; the only difference is that the range is set
     * after the order.
     */
    public List<ApplicationPreference> findApplicationPreferencesByUser(long userId, String sortName, SortOrder order, Index option) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);

        query.setFilter("this.userId == " + userId);
        StringBuilder sortString = new StringBuilder();
        sortString.append(sortName).append(" ").append(order.getOrder());
        query.setOrder(sortString.toString());
        query.setRange(option);

        return listGenerics(query);
    }

    /**
     * Application-scoped counterpart of findApplicationPreferencesByUser, filtering on appId
     * instead of userId.
     */
    public List<ApplicationPreference> findApplicationPreferencesByApp(long appId, String sortName, SortOrder order, Index option) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPreference.class);

        query.setFilter("this.appId == " + appId);
        StringBuilder sortString = new StringBuilder();
        sortString.append(sortName).append(" ").append(order.getOrder());
        query.setOrder(sortString.toString());
        query.setRange(option);

        return listGenerics(query);
    }
}
