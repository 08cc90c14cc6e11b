/*
 * Reads and writes Region records with JDO. find and update are the GenericAccessor hooks: find
 * fetches the stored region with the incoming entity's id, and update copies the name, counters
 * and updater details onto it. The public lookups use LinkQueryBuilder queries to get one region
 * by id, the regions whose name passes the builder's ilike restriction, or all regions.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.Region;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 地域Accessor
 *
 */
public class RegionAccessor extends GenericAccessor<Region> {

	@Override
	protected Region find(PersistenceManager pm, Region entity) {

		Query query = pm.newQuery(Region.class);
		query.setFilter("id == " + entity.getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(Region target, Region entity) {

		target.setName(entity.getName());
		// Both counters are taken whole from the incoming entity and are not added to the stored
		// values.
		target.setDownloadCount(entity.getDownloadCount());
		target.setApplicationCount(entity.getApplicationCount());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}

	/**
	 * 地域IDで取得
	 *
	 * @param regionId　地域ID
	 * @return 地域
	 */
	public Region findById(int regionId) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Region.class);
		qb.filter().eq("id", regionId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * 地域名の部分一致
	 *
	 * @param term　地域名の部分一致用文字列
	 * @return 地域
	 */
	public List<Region> getListByTerm(String term) {
	    LinkQueryBuilder qb = getLinkQueryBuilber(Region.class);
	    qb.filter().ilike("this.name", term);
	    return listGenerics(qb.getQuery());
	}

	/**
	 * 全件取得
	 *
	 * @return 地域
	 */
	public List<Region> getAllList() {

		LinkQueryBuilder qb = getLinkQueryBuilber(Region.class);
		// With no filter the query returns every Region row.
		return listGenerics(qb.getQuery());
	}


}
