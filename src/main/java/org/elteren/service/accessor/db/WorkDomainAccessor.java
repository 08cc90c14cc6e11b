/*
 * Manages the domains under which a work is shared, where each WorkDomain links a work to one
 * domain string. Lookups go by row id, by work, by domain, or by the work and domain pair, and
 * findDomainList returns the set of domains used across all rows.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkDomainAccessor extends AbstractGenericAccessor<WorkDomain> {

	@Override
	protected WorkDomain find(PersistenceManager pm, WorkDomain entity) {
		Query query = pm.newQuery(WorkDomain.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	public WorkDomain findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}
	
	public WorkDomain findByWorkIdAndDomain(long workId, String domain) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		qb.filter().eq("this.work.id", workId).eq("this.domain", domain);
		return uniqueObject(qb.getQuery());
	}
	
	public List<WorkDomain> findByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		qb.filter().eq("this.work.id", workId);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkDomain> findByDomain(String domain) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		qb.filter().eq("this.domain", domain);
		return listGenerics(qb.getQuery());
	}

	public boolean deleteByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		qb.filter().eq("this.work.id", workId);
		return deleteObjects(qb.getQuery());
	}
	
	public List<String> findDomainList() {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDomain.class);
		// The result clause replaces whole entities with the domain values, with duplicates
		// removed. listObject therefore yields raw objects, which the loop below casts to String;
		// an element that is not a String would raise ClassCastException.
		qb.setResult("distinct domain");
		List<Object> l = listObject(qb.getQuery());
		List<String> result = new ArrayList<String>();
		for(Object o : l) {
			result.add((String)o);
		}
		return result;
	}
	
}
