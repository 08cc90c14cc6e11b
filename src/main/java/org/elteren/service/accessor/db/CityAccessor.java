/*
 * Looks up and lists City rows by id, micCode, name, display name or prefecture, with up to two
 * sort keys and an optional paging range. The short overloads of getList, getListByPrefectureId
 * and getListByPrefectureIdList delegate to the longer ones with null for the second sort key and
 * order. Sort properties are passed to addSort exactly as given, without the "this." prefix the
 * other accessors add, so callers supply the full field path.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.City;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class CityAccessor extends GenericAccessor<City> {
	
	@Override
	protected City find(PersistenceManager pm, City entity) {
		Query query = pm.newQuery(City.class);
		// Filters on id alone, concatenated into the JDOQL string.
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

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
	
	public City findById(long cityId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().eq("this.id", cityId);
		return uniqueObject(qb.getQuery());
	}
	
	public City findByMicCode(String micCode) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().eq("this.micCode", micCode);
		return uniqueObject(qb.getQuery());
	}
	
	public List<City> findByMicCodes(List<String> micCodes) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().in("this.micCode", micCodes);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> findByIds(List<Long> cityIds) {
		// Unlike the list guards in ApplicationWorkFileAccessor, a null or empty list returns null
		// here instead of a list, so callers must check for null.
		if (cityIds == null || cityIds.size() <= 0) {
			return null;
		}
		
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().in("this.id", cityIds);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getListByTerm(String term, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().ilike("this.name", term);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getListByDisplayName(String term, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().ilike("this.displayName", term);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getByNameAndPrefecture(String name, int prefectureId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		// Both conditions go on the same builder filter through two filter() calls, so the name
		// match and the prefectureId condition apply to the same query.
		qb.filter().ilike("this.name", name);
		qb.filter().eq("this.prefectureId", prefectureId);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getListByName(String name, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		// The name is wrapped in double quotes, so it matches one whole quoted value of the stored
		// name map ("Uji" finds {"en":"Uji"}, not {"en":"Ujitawara"}); getListByTerm matches part of a name.
		qb.filter().ilike("this.name", "\"" + name + "\"");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getListByPrefectureId(int prefectureId, String property, SortOrder sortOrder, Index index) {
		// Passes null as property2 and sortOrder2; how addSort handles that null pair decides
		// whether a second ordering is added.
		return getListByPrefectureId(prefectureId, property, sortOrder, null, null, index);
	}
	
	public List<City> getListByPrefectureId(int prefectureId, String property, SortOrder sortOrder,
			String property2, SortOrder sortOrder2, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().eq("this.prefectureId", prefectureId);
		// The first sort key is added before the second, so property decides the order and
		// property2 only orders rows that tie on it.
		qb.addSort(property, sortOrder);
		qb.addSort(property2, sortOrder2);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getListByPrefectureIdList(List<Integer> prefectureIdList, 
		String property, SortOrder sortOrder, Index index) {
		return getListByPrefectureIdList(prefectureIdList, property, sortOrder, null, null, index);
	}
	
	public List<City> getListByPrefectureIdList(List<Integer> prefectureIdList, String property,
		SortOrder sortOrder, String property2, SortOrder sortOrder2, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.filter().in("this.prefectureId", prefectureIdList);
		qb.addSort(property, sortOrder);
		qb.addSort(property2, sortOrder2);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<City> getList(String property, SortOrder sortOrder, Index index) {
		return getList(property, sortOrder, null, null, index);
	}
	
	/**
	 * No condition is added, so every city is a candidate and only the sort keys and the range
	 * shape the result.
	 */
	public List<City> getList(String property, SortOrder sortOrder,
		String property2, SortOrder sortOrder2, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(City.class);
		qb.addSort(property, sortOrder);
		qb.addSort(property2, sortOrder2);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
}
