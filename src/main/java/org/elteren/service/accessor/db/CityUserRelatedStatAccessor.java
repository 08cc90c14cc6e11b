/*
 * Reads per-city, per-user count rows (apps, ideas, works and a total) for one city and a given
 * list of user ids, with an optional sort on a caller-named field. The find override always
 * returns null, while update copies every count field along with cityId and userId.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.entity.db.CityUserRelatedStats;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class CityUserRelatedStatAccessor extends GenericAccessor<CityUserRelatedStats> {

	@Override
	protected void update(CityUserRelatedStats target, CityUserRelatedStats entity) {
		target.setAppCount(entity.getAppCount());
		target.setCityId(entity.getCityId());
		target.setIdeaCount(entity.getIdeaCount());
		target.setTotal(entity.getTotal());
		target.setUserId(entity.getUserId());
		target.setWorkCount(entity.getWorkCount());
	}

	@Override
	protected CityUserRelatedStats find(PersistenceManager pm, CityUserRelatedStats entity) {
		// Lookup of an existing entry is not supported here.
		return null;
	}
	
	/**
	 * No guard on userIds: the list goes straight into the builder, so null or empty input reaches
	 * the query as it is.
	 */
	public List<CityUserRelatedStats> getCityRelatedStatsByCityAndUserIds(long cityId, List<Long> userIds) {
		LinkQueryBuilder qb = getLinkQueryBuilber(CityUserRelatedStats.class);
		qb.filter()
		  .in("this.userId", userIds)
		  .eq("this.cityId", cityId);
		return listGenerics(qb.getQuery());
	}
	
	public List<CityUserRelatedStats> getCityRelatedStatsByCityAndUserIds(long cityId, List<Long> userIds, 
			String sortField, SortOrder sortOrder) {
		LinkQueryBuilder qb = getLinkQueryBuilber(CityUserRelatedStats.class);
		qb.filter()
		  .in("this.userId", userIds)
		  .eq("this.cityId", cityId);
		// The sort field is prefixed with "this.", so "total" orders by "this.total"; no range is
		// set, so all matching rows are returned.
		qb.addSort("this." + sortField, sortOrder);
		return listGenerics(qb.getQuery());
	}
}
