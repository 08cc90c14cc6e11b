/*
 * Queries IndividualSponsoringDetail rows, which hang off a user instead of a company, using the
 * same patterns as the company sponsoring accessor. Finders either run a plain built query or
 * declare a date parameter oDate and send the builder's parameter map along with it. City-tag
 * finders bind a declared variable to each element of cityTags, and the results are paged by Index
 * and sorted by a "this."-prefixed field.
 */
package org.elteren.service.accessor.company;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.sponsor.IndividualSponsoringDetail;
import org.elteren.service.entity.db.sponsor.SponsoringDetailCityTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.LinkQueryDeclareType;

public class IndividualSponsoringDetailAccessor extends GenericAccessor<IndividualSponsoringDetail>{

	/**
	 * Copies every field, including id and the owning user, from entity onto target.
	 */
	@Override
	protected void update(IndividualSponsoringDetail target, IndividualSponsoringDetail entity) {
		
		target.setAmount(entity.getAmount());
		target.setCityTags(entity.getCityTags());
		target.setExpireDate(entity.getExpireDate());
		target.setId(entity.getId());
		target.setSponsorType(entity.getSponsorType());
		target.setTitles(entity.getTitles());
		
		target.setUser(entity.getUser());
	}

	/**
	 * Runs on the manager handed in by the inherited delete. The id is placed directly into the
	 * filter string.
	 */
	@Override
	protected IndividualSponsoringDetail find(PersistenceManager pm, IndividualSponsoringDetail entity) {
		
		Query query = pm.newQuery(IndividualSponsoringDetail.class);
		query.setFilter("id == " + entity.getId() + "");
		
		return uniqueObject(query);
	}
	
	public IndividualSponsoringDetail findById(long id){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IndividualSponsoringDetail.class);
		qb.filter().eq("this.id", id);
		
		return uniqueObject(qb.getQuery());
	}
	
	public List<IndividualSponsoringDetail> findByCityTagIds(List<Long> cityTagIds, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IndividualSponsoringDetail.class);
		qb.declare(SponsoringDetailCityTag.class, "sdt");
		// Keeps a detail when any of its city tags points at one of the given cityTag ids.
		qb.filter().contains("this.cityTags", "sdt").in("sdt.cityTag.id", cityTagIds);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
	
	public List<IndividualSponsoringDetail> findByCityTagIds(List<Long> cityTagIds, Date compareDate, 
										String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IndividualSponsoringDetail.class);
		qb.declare(SponsoringDetailCityTag.class, "sdt");
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().contains("this.cityTags", "sdt").in("sdt.cityTag.id", cityTagIds);
		// Uses the date comparison on expireDate with oDate. Its value is set on the next line and
		// delivered through the parameter map.
		qb.filter().gt("this.expireDate", "oDate", true);
		qb.setParameter("oDate", compareDate);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		// The map is needed because oDate was declared as a parameter. Without the map, no value
		// would be bound.
		return listGenerics(qb.getQuery(), qb.getParameterMap());
	}
	
	public List<IndividualSponsoringDetail> findByExpireDate(Date compareDate, String sortField, SortOrder sortOrder, Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IndividualSponsoringDetail.class);
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().gt("this.expireDate", "oDate", true);
		qb.setParameter("oDate", compareDate);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery(), qb.getParameterMap());
	}
	
	
}
