/*
 * Queries CompanySponsoringDetail rows by id, by linked city tags and by expiry date. Each finder
 * builds a LinkQueryBuilder and passes it to the inherited helpers. Finders that take a date
 * declare it as the query parameter oDate and pass the builder's parameter map with the query, so
 * the declared name, the name in the filter and the name set must all be the same. Sort fields
 * come in as bare property names and get the "this." prefix, and every list is paged by the given
 * Index.
 */
package org.elteren.service.accessor.company;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.sponsor.CompanySponsoringDetail;
import org.elteren.service.entity.db.sponsor.SponsoringDetailCityTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.LinkQueryDeclareType;

public class CompanySponsoringDetailAccessor extends GenericAccessor<CompanySponsoringDetail> {
	
	/**
	 * Copies all fields, including id and the owning company, onto the stored target.
	 */
	@Override
	protected void update(CompanySponsoringDetail target, CompanySponsoringDetail entity) {
		
		target.setAmount(entity.getAmount());
		target.setCityTags(entity.getCityTags());
		target.setExpireDate(entity.getExpireDate());
		target.setId(entity.getId());
		target.setSponsorType(entity.getSponsorType());
		target.setTitles(entity.getTitles());
		
		target.setCompany(entity.getCompany());
	}

	/**
	 * The inherited delete calls this with its own manager, so the query runs inside that manager.
	 * The id is joined into the filter text, so id 7 gives "id == 7".
	 */
	@Override
	protected CompanySponsoringDetail find(PersistenceManager pm, CompanySponsoringDetail entity) {
		
		Query query = pm.newQuery(CompanySponsoringDetail.class);
		query.setFilter("id == " + entity.getId() + "");
		
		return uniqueObject(query);
	}

	public CompanySponsoringDetail findById(long id){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(CompanySponsoringDetail.class);
		qb.filter().eq("this.id", id);
		
		return uniqueObject(qb.getQuery());
	}
	
	public List<CompanySponsoringDetail> findByCityTagIds(List<Long> cityTagIds, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(CompanySponsoringDetail.class);
		// Declares sdt as a query variable. The contains clause below binds it to each element of
		// cityTags.
		qb.declare(SponsoringDetailCityTag.class, "sdt");
		// A detail matches when at least one of its city tags refers to a cityTag id in the list.
		// For example, ids [3, 5] match a detail tagged with city 5 only.
		qb.filter().contains("this.cityTags", "sdt").in("sdt.cityTag.id", cityTagIds);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		// No parameters are declared on this path, so the query runs without a parameter map.
		return listGenerics(qb.getQuery());
	}
	
	public List<CompanySponsoringDetail> findByCityTagIds(List<Long> cityTagIds, Date compareDate, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(CompanySponsoringDetail.class);
		qb.declare(SponsoringDetailCityTag.class, "sdt");
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().contains("this.cityTags", "sdt").in("sdt.cityTag.id", cityTagIds);
		// Compares expireDate against the oDate parameter declared above. Without that
		// declaration, the filter would name an unknown parameter.
		qb.filter().gt("this.expireDate", "oDate", true);
		qb.setParameter("oDate", compareDate);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		// The map holds the value for oDate, which goes to the query through executeWithMap.
		return listGenerics(qb.getQuery(), qb.getParameterMap());
	}
	
	public List<CompanySponsoringDetail> findByExpireDate(Date compareDate, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(CompanySponsoringDetail.class);
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().gt("this.expireDate", "oDate", true);
		qb.setParameter("oDate", compareDate);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery(), qb.getParameterMap());
	}
	
	/**
	 * Builds the same query as findByExpireDate: expiry compared to the given date, sorted and
	 * paged.
	 */
	public List<CompanySponsoringDetail> find(Date compareDate, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(CompanySponsoringDetail.class);
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().gt("this.expireDate", "oDate", true);
		qb.setParameter("oDate", compareDate);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery(), qb.getParameterMap());
	}
}
