/*
 * Reads Company entities through the query helpers inherited from GenericAccessor. Each finder
 * builds a LinkQueryBuilder on Company, adds one filter or sort, and hands the built query to
 * uniqueObject or listGenerics. Those helpers return null or an empty list when nothing matches.
 */
package org.elteren.service.accessor.company;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.sponsor.Company;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class CompanyAccessor extends GenericAccessor<Company> {
	
	/**
	 * Copies every field from entity onto target, including id and the sponsoring details, so
	 * target takes on the identity as well as the data.
	 */
	@Override
	protected void update(Company target, Company entity) {
		
		target.setCompanySponsoringDetails(entity.getCompanySponsoringDetails());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setName(entity.getName());
		target.setUrl(entity.getUrl());
	}
	
	@Override
	protected Company find(PersistenceManager pm, Company entity) {
		return null;
	}

	public List<Company> findByNameTerm(String name){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Company.class);
		// Matches by pattern, so the caller's term is used as a like pattern on the name field.
		qb.filter().like("this.name", name);
		
		return listGenerics(qb.getQuery());
	}
	
	public Company findById(long id){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Company.class);
		qb.filter().eq("this.id", id);
		
		// Returns the first match, or null when no company has the id.
		return uniqueObject(qb.getQuery());
	}

	public List<Company> findAllCompanies(String property, SortOrder sortOrder) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Company.class);
		// The bare property name gets the "this." prefix, so "name" sorts by this.name. With no
		// filter, every company is returned.
		qb.addSort("this." + property, sortOrder);
		
		return listGenerics(qb.getQuery());
	}
}
