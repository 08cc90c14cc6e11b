/*
 * Builds JDOQL queries over ApplicationPatch records, filtered by application id and, for most
 * lookups, by patch type and an optional target file name. Every query here also requires
 * deleteFlag to equal the empty literal. The find and update overrides give the base accessor two
 * things: a raw PersistenceManager lookup by id, and the fields to copy from an incoming entity
 * onto the stored one. The public finders build a link query through getLinkQuery and pass it to
 * uniqueObject or listGenerics. String arguments go through escapeLiteral before being inlined,
 * while ids and versions are concatenated as digits. All finders except the id, app-id and
 * exact-version lookups sort by version descending.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * 作品向けパッチアクセサークラス
 */
public class ApplicationPatchAccessor extends GenericAccessor<ApplicationPatch> {

    /**
     * Looks up the stored patch with the same id as the given entity, using a plain javax.jdo
     * query from the supplied PersistenceManager. A patch whose deleteFlag is not the empty
     * literal is not matched.
     */
    @Override
    protected ApplicationPatch find(PersistenceManager pm, ApplicationPatch entity) {

        Query query = pm.newQuery(ApplicationPatch.class);
        query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");

        return uniqueObject(query);
    }

    /**
     * Copies the listed fields from entity onto target, and the id is not among them. deleteFlag
     * is copied too, so changing it through this path changes whether every finder in this class
     * can see the patch.
     */
    @Override
    protected void update(ApplicationPatch target, ApplicationPatch entity) {
        target.setAppId(entity.getAppId());
        target.setVersion(entity.getVersion());
        target.setType(entity.getType());
        target.setPatch(entity.getPatch());
        target.setCreatorId(entity.getCreatorId());
        target.setCreateDate(entity.getCreateDate());
        target.setDeleteFlag(entity.getDeleteFlag());
        target.setFileName(entity.getFileName());
    }

    /**
     * Doubles each backslash first and only then prefixes each single quote with a backslash, so
     * the backslashes added for quotes are not doubled again. For example, it's becomes it\'s and
     * a\b becomes a\\b. Null is returned as null, which the callers would then inline as the
     * quoted word null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Uses the same id and deleteFlag filter as find, but goes through the project's link query
     * and takes no PersistenceManager.
     */
    public ApplicationPatch findById(long id) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);
        query.setFilter("id == " + id + " && this.deleteFlag == ''");
        return uniqueObject(query);
    }

    /**
     * 作品向けパッチ取得メソッド
     *
     * @param appId 作品id
     * @return 作品向けパッチ
     */
    public List<ApplicationPatch> findApplicationPatchByAppId(long appId) {
        // No ordering or range is set, so every live patch for the application comes back in store
        // order.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);
        query.setFilter("this.appId == " + appId + " && this.deleteFlag == ''");
        return listGenerics(query);
    }

    /**
     * 指定したバージョンのアプリケーションパッチ情報を取得する
     *
     * @param appId   アプリケーションID
     * @param version バージョン
     * @param type    パッチの種類 plugin or config
     * @return ApplicationPatch
     */
    public ApplicationPatch findApplicationPatchByVersionAndType(long appId, long version, String type) {

        // Matches application, exact version and type together. The result goes through
        // uniqueObject, so that triple is treated as identifying a single patch.
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);
        query.setFilter("this.appId == " + appId + " && this.version == " + version + " && this.type == '" + escapeLiteral(type) + "' && this.deleteFlag == ''");
        return uniqueObject(query);
    }

    /**
     * 最新バージョンのアプリケーションパッチ情報を取得する
     *
     * @param appId アプリケーションID
     * @param type  パッチの種類
     * @return ApplicationPatch
     */
    public ApplicationPatch findLatestApplicationPatchByType(long appId, String type) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);
        query.setFilter("this.appId == " + appId + " && this.type == '" + escapeLiteral(type) + "'" + " && this.deleteFlag == ''");
        // Descending version order puts the highest version first. With stored versions 3, 7 and
        // 5, the ordered result starts with 7.
        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());
        return uniqueObject(query);
    }

    /**
     * 最新バージョンのアプリケーションパッチ情報を取得する
     *
     * @param applicationId アプリケーションID
     * @param contentType   プラットフォームタイプ
     * @param fileName      対象ファイル
     * @return ApplicationPatch
     */
    public ApplicationPatch findLatestApplicationPatch(long applicationId, String contentType, String fileName) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);

        // Unlike findLatestApplicationPatchByType, this also narrows the match by target file.
        StringBuilder filter = new StringBuilder();
        filter.append("this.appId == " + applicationId);
        filter.append(" && this.type == '" + escapeLiteral(contentType) + "'");
        filter.append(" && this.deleteFlag == ''");

        // A blank name (null, empty or whitespace only) selects patches with no file name at all,
        // so both null and "  " add fileName == null. A non-blank name is escaped and compared
        // literally.
        if (StringUtils.isNotBlank(fileName)) {
            filter.append(" && this.fileName == '" + escapeLiteral(fileName) + "'");
        } else {
            filter.append(" && this.fileName == null");
        }

        query.setFilter(filter.toString());

        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());

        return uniqueObject(query);
    }

    /**
     * 指定したバージョン以上のアプリケーションパッチ情報のリストを降順に取得する
     *
     * @param appId   アプリケーションID
     * @param version バージョン
     * @param type    パッチの種類 plugin or config
     * @return List<ApplicationPatch>
     */
    public List<ApplicationPatch> findApplicationPatchListByVersionAndType(long appId, long version, String type) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);
        // Keeps versions at or above the given one. With stored versions 2, 4 and 6 and version 4,
        // it returns 6 then 4.
        query.setFilter(
                "this.appId == " + appId + " && this.version >= " + version +
                        " && this.type == '" + escapeLiteral(type) + "'" + " && this.deleteFlag == ''");

        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());
        return listGenerics(query);
    }

    /**
     * 指定したバージョン以上のアプリケーションパッチ情報のリストを降順に取得する
     *
     * @param applicationId アプリケーションID
     * @param version       バージョン
     * @param contentType   コンテンツ種別
     * @param fileName      パッチが適用されるファイル名
     * @return List<ApplicationPatch>
     */
    public List<ApplicationPatch> findApplicationPatchList(
            long applicationId, long version, String contentType, String fileName) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);

        StringBuilder filter = new StringBuilder();
        filter.append("this.appId == " + applicationId);
        filter.append(" && this.version >= " + version);
        filter.append(" && this.type == '" + escapeLiteral(contentType) + "'");
        filter.append(" && this.deleteFlag == ''");


        // Applies the same blank-to-null rule as findLatestApplicationPatch, so these two methods
        // agree on which rows count as having no file.
        if (StringUtils.isNotBlank(fileName)) {
            filter.append(" && this.fileName == '" + escapeLiteral(fileName) + "'");
        } else {
            filter.append(" && this.fileName == null");
        }

        query.setFilter(filter.toString());

        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());

        return listGenerics(query);
    }

    /**
     * 作品向けパッチ取得メソッド
     *
     * @param appId 作品id
     * @param type  タイプ
     * @param index 指定パラメータ
     * @return 作品向けパッチ
     */
    public List<ApplicationPatch> findApplicationPatchByType(long appId, String type, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);

        // The range from index applies to the version-descending order, so successive pages step
        // from the newest patch to the oldest.
        query.setFilter("this.appId == " + appId + " && this.type == '" + escapeLiteral(type) + "' && this.deleteFlag == ''");
        query.setRange(index);

        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());

        return listGenerics(query);
    }

    /**
     * 作品向けパッチ取得メソッド
     *
     * @param appId    作品id
     * @param type     タイプ
     * @param fileName 対象ファイル名
     * @param index    指定パラメータ
     * @return 作品向けパッチ
     */
    public List<ApplicationPatch> findApplicationPatch(long appId, String type, String fileName, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationPatch.class);

        StringBuilder filter = new StringBuilder();
        filter.append("this.appId == " + appId);
        filter.append(" && this.type == '" + escapeLiteral(type) + "'");
        filter.append(" && this.deleteFlag == ''");

        // Only an actual null maps to fileName == null here. An empty or blank string is inlined
        // as a literal, so "" matches rows whose fileName is the empty literal, unlike
        // findApplicationPatchList, which treats "" as no file.
        if (fileName == null) {
            filter.append(" && this.fileName == null");
        } else {
            filter.append(" && this.fileName == '" + escapeLiteral(fileName) + "'");
        }

        query.setFilter(filter.toString());

        StringBuilder order = new StringBuilder();
        order.append("this.version ").append(SortOrder.DESCENDING.getOrder());
        query.setOrder(order.toString());

        query.setRange(index);

        return listGenerics(query);
    }
}
