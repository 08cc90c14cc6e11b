/*
 * Reads Prefecture records by id, by region, by name substring, or all at once, with no paging on
 * any of the lists. The find and update overrides give the base accessor an id lookup and the
 * fields copied onto a stored prefecture.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.Prefecture;

/**
 * 都道府県アクセサークラス
 */
public class PrefectureAccessor extends GenericAccessor<Prefecture> {

    @Override
    protected Prefecture find(PersistenceManager pm, Prefecture entity) {

        Query query = pm.newQuery(Prefecture.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    /**
     * Copies name, region, counts and updater details onto target. The id is not copied.
     */
    @Override
    protected void update(Prefecture target, Prefecture entity) {
        target.setName(entity.getName());
        target.setRegionId(entity.getRegionId());
        target.setDownloadCount(entity.getDownloadCount());
        target.setApplicationCount(entity.getApplicationCount());
        target.setUpdaterId(entity.getUpdaterId());
        target.setUpdateDate(entity.getUpdateDate());
    }

    /**
     * IDによるエンティティ取得
     *
     * @param prefectureId ID
     * @return エンティティ
     */
    public Prefecture findById(int prefectureId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(Prefecture.class);
        query.setFilter("id == " + prefectureId);
        return uniqueObject(query);
    }

    /**
     * 地域IDによる検索
     *
     * @param regionId 地域ID
     * @return List
     */
    public List<Prefecture> getListByRegionId(int regionId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(Prefecture.class);

        query.setFilter("this.regionId == " + regionId);

        return listGenerics(query);
    }

    /**
     * getListByTerm
     *
     * @param term キーワード
     * @return List
     */
    public List<Prefecture> getListByTerm(String term) {
        org.elteren.service.entity.param.Query query = getLinkQuery(Prefecture.class);

        // Upper-cases both sides and wraps the escaped term in .* for a case-insensitive substring
        // match. A null term throws at toUpperCase.
        query.setFilter(
                "this.name.toUpperCase().matches('.*" + escapeLiteral(term.toUpperCase()) + ".*')");

        return listGenerics(query);
    }

    /**
     * getAllList
     *
     * @return List
     */
    public List<Prefecture> getAllList() {
        // With no filter or range, every prefecture is returned.
        org.elteren.service.entity.param.Query query = getLinkQuery(Prefecture.class);

        return listGenerics(query);
    }

    /**
     * Doubles backslashes before escaping quotes, so the backslash added before a quote is not
     * doubled. Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
