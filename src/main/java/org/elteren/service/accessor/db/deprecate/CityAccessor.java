/*
 * Queries City records by id, id list, name text, prefecture or prefecture list, or lists them
 * all, paging through Index and sorting by one or two keys. The shorter overloads of
 * getListByPrefectureId, getListByPrefectureIdList and getList pass null for the second sort key,
 * and getSortOrdering then emits only the first this.-prefixed ordering. Name searches upper-case
 * both the column and the escaped term and wrap the term in .* for a substring regular expression.
 * The find and update overrides give the base accessor an id lookup and the fields copied onto a
 * stored city.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.SortOrder;

public class CityAccessor extends GenericAccessor<City> {

    /**
     * Finds the stored city with the entity's id using a plain javax.jdo query.
     */
    @Override
    protected City find(PersistenceManager pm, City entity) {
        Query query = pm.newQuery(City.class);
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }

    /**
     * Copies names, prefecture, counts, popularity, coordinates and updater details onto target.
     * The id is not copied.
     */
    @Override
    protected void update(City target, City entity) {
        target.setName(entity.getName());
        target.setDisplayName(entity.getDisplayName());
        target.setPrefectureId(entity.getPrefectureId());
        target.setDownloadCount(entity.getDownloadCount());
        target.setApplicationCount(entity.getApplicationCount());
        target.setWorkCount(entity.getWorkCount());
        target.setPopularity(entity.getPopularity());
        target.setLatitude(entity.getLatitude());
        target.setLongitude(entity.getLongitude());
        target.setUpdaterId(entity.getUpdaterId());
        target.setUpdateDate(entity.getUpdateDate());
        target.setIdeaCount(entity.getIdeaCount());
    }

    /**
     * ID指定
     *
     * @param cityId 市区町村ID
     * @return
     */
    public City findById(long cityId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);
        query.setFilter("id == " + cityId);
        return uniqueObject(query);
    }

    /**
     * OR-joins the ids, so [4, 9] gives this.id == 4 || this.id == 9. A null or empty list returns
     * null rather than an empty list.
     */
    public List<City> findByIds(List<Long> cityIds) {
        if (cityIds != null && cityIds.size() > 0) {
            org.elteren.service.entity.param.Query query = getLinkQuery(City.class);
            StringBuilder filter = new StringBuilder();
            for (Long cityId : cityIds) {
                // The builder is blank only before the first id, so the first clause is written
                // without a leading ||.
                if (StringUtils.isBlank(filter.toString())) {
                    filter.append("this.id == " + cityId);
                } else {
                    filter.append(" || this.id == " + cityId);
                }
            }
            query.setFilter(filter.toString());
            return listGenerics(query);
        }
        return null;
    }

    /**
     * getListByTerm
     *
     * @param term  検索語句
     * @param index インデックス
     * @return List
     */
    public List<City> getListByTerm(String term, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);

        // Upper-casing both the term and the column ignores case, and the surrounding .* make it a
        // substring match, so osa becomes matches('.*OSA.*'). Escaping covers only quotes and
        // backslashes, so regex characters such as a dot keep their meaning. A null term throws at
        // toUpperCase.
        query.setFilter("this.name.toUpperCase().matches('.*" + escapeLiteral(term.toUpperCase()) + ".*')");
        query.setRange(index);

        return listGenerics(query);
    }

    /**
     * Builds exactly the same filter as getListByTerm.
     */
    public List<City> getListByName(String name, Index index) {

        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);

        query.setFilter("this.name.toUpperCase().matches('.*" + escapeLiteral(name.toUpperCase()) + ".*')");
        query.setRange(index);

        return listGenerics(query);
    }

    /**
     * Each name adds an upper-cased, escaped substring match carrying an inline (?i) flag, joined
     * to the previous clause by operation.getValue(). The trailing spaces keep the clauses apart.
     * A null or empty names list returns null.
     */
    public List<City> getListByName(List<String> names, JDOQLLogicalOperator operation, Index index) {
        if (names != null && names.size() > 0) {
            org.elteren.service.entity.param.Query query = getLinkQuery(City.class);
            StringBuilder filter = new StringBuilder();
            filter.append("this.name.toUpperCase().matches('(?i).*" + escapeLiteral(names.get(0).toUpperCase()) + ".*') ");
            for (int i = 1; i < names.size(); i++) {
                filter.append(operation.getValue() + " this.name.toUpperCase().matches('(?i).*" + escapeLiteral(names.get(i).toUpperCase()) + ".*') ");
            }

            query.setFilter(filter.toString());
            query.setRange(index);

            return listGenerics(query);
        }
        return null;
    }


    /**
     * getListByPrefectureId
     *
     * @param prefectureId 都道府県ID
     * @param index        インデックス
     * @return List
     */
    public List<City> getListByPrefectureId(int prefectureId, String sortName, SortOrder sortOrder, Index index) {
        // Delegates with no second sort key, so the ordering uses sortName alone.
        return getListByPrefectureId(prefectureId, sortName, sortOrder, null, null, index);
    }

    /**
     * getListByPrefectureId
     *
     * @param prefectureId 都道府県ID
     * @param index        インデックス
     * @return List
     */
    public List<City> getListByPrefectureId(int prefectureId,
                                            String sortName, SortOrder sortOrder,
                                            String sortName2, SortOrder sortOrder2,
                                            Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);

        // prefectureId is an int and is inlined as digits.
        query.setFilter("this.prefectureId == " + prefectureId);

        String ordering = getSortOrdering(sortName, sortOrder, sortName2, sortOrder2);
        query.setOrder(ordering);
        query.setRange(index);

        return listGenerics(query);
    }

    /**
     * getListByPrefectureIdList
     *
     * @param prefectureIds 都道府県ID
     * @param index         インデックス
     * @return List
     */
    public List<City> getListByPrefectureIdList(List<Integer> prefectureIds, String sortName, SortOrder sortOrder, Index index) {
        return getListByPrefectureIdList(prefectureIds, sortName, sortOrder, null, null, index);
    }

    /**
     * getListByPrefectureIdList
     *
     * @param prefectureIds 都道府県ID
     * @param index         インデックス
     * @return List
     */
    public List<City> getListByPrefectureIdList(List<Integer> prefectureIds,
                                                String sortName, SortOrder sortOrder,
                                                String sortName2, SortOrder sortOrder2, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);

        // Each id becomes an equality clause, and StringUtils.join puts || between them, so [13,
        // 14] gives this.prefectureId == 13 || this.prefectureId == 14. An empty list produces an
        // empty filter string, which is passed to the query unchanged.
        List<String> prefectureFilter = new ArrayList<String>();
        for (Integer id : prefectureIds) {
            prefectureFilter.add("this.prefectureId == " + id);
        }

        StringBuilder filter = new StringBuilder();
        filter.append(StringUtils.join(prefectureFilter, " || "));

        query.setFilter(filter.toString());

        String ordering = getSortOrdering(sortName, sortOrder, sortName2, sortOrder2);
        query.setOrder(ordering);
        query.setRange(index);

        return listGenerics(query);
    }

    public List<City> getList(String sortName, SortOrder sortOrder, Index index) {
        return getList(sortName, sortOrder, null, null, index);
    }

    public List<City> getList(String sortName, SortOrder sortOrder, String sortName2, SortOrder sortOrder2, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(City.class);
        // No filter is set: all cities are returned, ordered and sliced by index.
        String ordering = getSortOrdering(sortName, sortOrder, sortName2, sortOrder2);
        query.setOrder(ordering);
        query.setRange(index);
        return listGenerics(query);
    }

    /**
     * Doubles backslashes before escaping quotes, so a'b becomes a\'b. Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Both sort names get a this. prefix, and sortOrder must not be null because getOrder is
     * called on it unconditionally. The second key is added only when its name is not blank and
     * its order is not null. For example, popularity with DESCENDING plus name with a null order
     * yields only the popularity ordering.
     */
    private String getSortOrdering(String sortName, SortOrder sortOrder,
                                   String sortName2, SortOrder sortOrder2) {
        // 1つ目のソート指定
        StringBuilder names = new StringBuilder();
        names.append("this.").append(sortName).append(" ").append(sortOrder.getOrder());

        // 2つ目のソート指定がある場合は追加する
        if (StringUtils.isNotBlank(sortName2) && sortOrder2 != null) {
            names.append(", this.").append(sortName2).append(" ").append(sortOrder2.getOrder());
        }
        return names.toString();
    }
}
