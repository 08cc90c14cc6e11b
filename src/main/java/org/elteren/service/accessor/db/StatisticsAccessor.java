/*
 * Stores Statistics rows, each a count under a key with an optional domain and an updateDate. find
 * and update are the GenericAccessor hooks for locating a row by id and copying key, count, domain
 * and updateDate onto it. The lookups fetch all rows, one row by key alone, one row by key within
 * a domain or among rows without a domain, the latest-updated row of a domain, and the sum of
 * counts for a key in a domain through a JDOQL aggregate.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.Statistics;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.filter.FilterRestriction;

/**
 * 統計Accessor
 *
 */
public class StatisticsAccessor extends GenericAccessor<Statistics> {

	@Override
	protected Statistics find(PersistenceManager pm, Statistics entity) {
		Query query = pm.newQuery(Statistics.class);
		query.setFilter("id == " + entity.getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(Statistics target, Statistics entity) {

		target.setKey(entity.getKey());
		// The count is replaced by the incoming value, not incremented.
		target.setCount(entity.getCount());
		target.setDomain(entity.getDomain());
		target.setUpdateDate(entity.getUpdateDate());
	}

	/**
	 * 全件取得
	 *
	 * @return 統計(リスト)
	 */
	public List<Statistics> find() {
		org.elteren.service.entity.param.Query query = getLinkQuery(Statistics.class);
		return listGenerics(query);
	}

	/**
	 * 統計キーで統計情報を取得
	 *
	 * @param key 統計キー
	 * @return 統計
	 */
	public Statistics findByKey(String key) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Statistics.class);
		// Only the key is matched, so rows with any domain qualify.
		qb.filter().eq("key", key);

		return uniqueObject(qb.getQuery());
	}

	/**
	 * 統計キー、ドメインで統計情報を取得
	 *
	 * @param key 統計キー
	 * @param domain ドメイン(空の場合はドメイン未設定のものを対象)
	 * @return 統計
	 */
	public Statistics findByKey(String key, String domain) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Statistics.class);

		qb.filter().eq("key", key);
		// StringUtils.isNotBlank treats null, empty and whitespace-only domains alike, so all
		// three take the null-domain branch.
		if (StringUtils.isNotBlank(domain)) {
			qb.filter().eq("domain", domain);
		} else {
			qb.filter().or(FilterRestriction.isNull("domain"));
		}

		return uniqueObject(qb.getQuery());
	}

    /**
     * ドメイン内で最後に更新された統計
     *
     * @param domainId ドメインID
     * @return 統計
     */
    public Statistics findLatestUpdated(String domainId) {

        LinkQueryBuilder qb = getLinkQueryBuilber(Statistics.class);
        qb.filter().eq("this.domain", domainId);
        // Sorting by updateDate descending puts the most recently updated row of the domain first.
        qb.addSort("this.updateDate", SortOrder.DESCENDING);
        return uniqueObject(qb.getQuery());
    }

    /**
     * 集計値の取得
     *
     * @param key キー名
     * @param domainId ドメインID
     * @return 集計値
     */
    public Long totalCount(String key, String domainId) {

        LinkQueryBuilder qb = getLinkQueryBuilber(Statistics.class);
        qb.filter().eq("key", key)
                   .eq("this.domain", domainId);
        org.elteren.service.entity.param.Query query = qb.getQuery();
        // The JDOQL aggregate makes the query yield one value, the sum of count over the matching
        // rows; rows counting 3 and 5 give 8, which valueLong reads back as a Long.
        query.setResult("sum(count)");

        return valueLong(query);
    }
}
