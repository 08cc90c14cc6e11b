/*
 * Reads and writes Prefecture records with JDO, on top of GenericAccessor. The overridden find and
 * update are base-class hooks: find fetches the stored record whose id matches an incoming entity,
 * and update copies the mutable fields from one instance onto another. Each public lookup builds a
 * LinkQueryBuilder query and returns one object through uniqueObject or a list through
 * listGenerics.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.Prefecture;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 都道府県Accessor
 *
 */
public class PrefectureAccessor extends GenericAccessor<Prefecture> {

	@Override
	protected Prefecture find(PersistenceManager pm, Prefecture entity) {

		Query query = pm.newQuery(Prefecture.class);
		// The numeric id is concatenated straight into the JDOQL filter, so an id of 13 yields "id
		// == 13".
		query.setFilter("id == " + entity.getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(Prefecture target, Prefecture entity) {

		// Only these six fields are copied, and the id on target stays unchanged.
		target.setName(entity.getName());
		target.setRegionId(entity.getRegionId());
		target.setDownloadCount(entity.getDownloadCount());
		target.setApplicationCount(entity.getApplicationCount());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}

	/**
	 * 都道府県IDで取得
	 *
	 * @param prefectureId　都道府県ID
	 * @return 都道府県
	 */
	public Prefecture findById(int prefectureId) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Prefecture.class);
		qb.filter().eq("id", prefectureId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * 地域IDで取得
	 *
	 * @param regionId　地域ID
	 * @return 都道府県
	 */
	public List<Prefecture> getListByRegionId(int regionId) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Prefecture.class);
		// Returns every prefecture whose regionId equals the argument, as a list.
		qb.filter().eq("this.regionId", regionId);
		return listGenerics(qb.getQuery());
	}
	/**
	 * 都道府県の部分一致
	 *
	 * @param term　都道府県の部分一致用文字列
	 * @return 都道府県
	 */
	public List<Prefecture> getListByTerm(String term) {
	    LinkQueryBuilder qb = getLinkQueryBuilber(Prefecture.class);
	    qb.filter().ilike("this.name", term);
	    return listGenerics(qb.getQuery());
	}
	/**
	 * 全件取得
	 *
	 * @return 都道府県
	 */
	public List<Prefecture> getAllList() {

		LinkQueryBuilder qb = getLinkQueryBuilber(Prefecture.class);
		// No restriction is added, so the query returns all Prefecture rows.
		return listGenerics(qb.getQuery());
	}


}
