/*
 * Reads and writes application patch rows through JDO, keyed by app id, type, version and file
 * name; every query in the class matches only rows whose deleteFlag is the empty string, so rows
 * with any other flag value are hidden. Each public method gets a fresh LinkQueryBuilder from
 * getLinkQueryBuilber, adds conditions, optionally a sort on version and a paging range, then
 * hands the built query to uniqueObject for one row or listGenerics for a list. The find and
 * update overrides are the entity-specific hooks GenericAccessor asks for.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationPatchAccessor extends GenericAccessor<ApplicationPatch> {
	
	/**
	 * Builds the JDOQL filter by concatenating the numeric id, so id 42 gives "id == 42 &&
	 * this.deleteFlag == ''"; a row whose deleteFlag is not empty is not found even when its id
	 * matches.
	 */
	@Override
	protected ApplicationPatch find(PersistenceManager pm,
			ApplicationPatch entity) {
		Query query = pm.newQuery(ApplicationPatch.class);
		query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	/**
	 * Copies every stored field except id, including deleteFlag, so passing an entity whose flag
	 * is non-empty hides the target row from all queries in this class.
	 */
	@Override
	protected void update(ApplicationPatch target, ApplicationPatch entity) {
		target.setAppId(entity.getAppId());
		target.setVersion(entity.getVersion());
		target.setType(entity.getType());
		target.setPatch(entity.getPatch());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setFileName(entity.getFileName());
	}
	
	/**
	 * Same conditions as find, but built through the query builder from a plain id.
	 */
	public ApplicationPatch findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		
		qb.filter()
		  .eq("id", id)
		  .eq("this.deleteFlag", "");
		
		return uniqueObject(qb.getQuery());
	}
	
	public List<ApplicationPatch> findApplicationPatchByAppId(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.deleteFlag", "");
		
		return listGenerics(qb.getQuery());
	}
	
	public ApplicationPatch
		findApplicationPatchByVersionAndType(long appId, long version, String type) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.version", version)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		
		return uniqueObject(qb.getQuery());
	}
	
	/**
	 * Orders candidates by version, highest first; when several rows match, which one comes back
	 * is decided by uniqueObject.
	 */
	public ApplicationPatch
	findLatestApplicationPatchByType(long appId, String type) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		qb.addSort("this.version", SortOrder.DESCENDING);
		
		return uniqueObject(qb.getQuery());
	}
	
	public ApplicationPatch findLatestApplicationPatch(
			long appId, String type, String fileName) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		// A null, empty or whitespace-only fileName fails isNotBlank, so all three take the isNull
		// branch and build the same query.
		if (StringUtils.isNotBlank(fileName)) {
			qb.filter()
				.eq("this.fileName", fileName);
		} else {
			qb.filter()
				.isNull("this.fileName");
		}
		qb.addSort("this.version", SortOrder.DESCENDING);
		
		return uniqueObject(qb.getQuery());
	}
	
	/**
	 * No range is set, so every matching row is returned, ordered by version from highest down.
	 */
	public List<ApplicationPatch>
		findApplicationPatchListByVersionAndType(long appId, long version, String type){
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.ge("this.version", version)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		qb.addSort("this.version", SortOrder.DESCENDING);
		
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationPatch> findApplicationPatchList(
			long appId, long version, String type, String fileName){
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.ge("this.version", version)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		if (StringUtils.isNotBlank(fileName)) {
			qb.filter()
				.eq("this.fileName", fileName);
		} else {
			qb.filter()
				.isNull("this.fileName");
		}
		qb.addSort("this.version", SortOrder.DESCENDING);
		
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * The range from index is applied on top of the version-descending order, so successive pages
	 * walk from newer to older versions.
	 */
	public List<ApplicationPatch> findApplicationPatchByType(
			long appId, String type, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		qb.addSort("this.version", SortOrder.DESCENDING);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Combines the fileName branch of findLatestApplicationPatch with the paging of
	 * findApplicationPatchByType.
	 */
	public List<ApplicationPatch> findApplicationPatch(
			long appId, String type, String fileName, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPatch.class);
		qb.filter()
			.eq("this.appId", appId)
			.eq("this.type", type)
			.eq("this.deleteFlag", "");
		if (StringUtils.isNotBlank(fileName)) {
			qb.filter()
				.eq("this.fileName", fileName);
		} else {
			qb.filter()
				.isNull("this.fileName");
		}
		qb.addSort("this.version", SortOrder.DESCENDING);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
}
