/*
 * Queries DeleteApplication records and applies the visibility rules for reading them. Read
 * filters combine the deleteFlag condition with a group that allows the public security level, or
 * also the given user's own rows when a user id is supplied. Overloads that take one sort option
 * wrap it in a LinkedHashMap and delegate to map-based variants. Those variants build a filter
 * string and hand it to the private getApplicationList, which adds ordering and paging. Count
 * methods reuse the same kind of filter with a count(this) result.
 */
package org.elteren.service.accessor.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.DeleteApplication;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

@SuppressWarnings("rawtypes")
public class DeleteApplicationAccessor extends GenericAccessor<DeleteApplication> {
	
	/**
	 * This base-accessor hook also requires the deleteFlag condition, so a row that fails it is
	 * not matched as the stored copy.
	 */
	@Override
	protected DeleteApplication find(PersistenceManager pm, DeleteApplication entity) {
		
	    Query query = pm.newQuery(DeleteApplication.class);
        query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
        return uniqueObject(query);
	}
	
    /**
     * Copies counters, security level, audit fields and deleteFlag from the incoming entity; id is
     * not copied, so the row matched by find keeps its identity.
     */
    @Override
    protected void update(DeleteApplication target, DeleteApplication entity) {

		target.setImageFile(entity.getImageFile());
		target.setLicenseId(entity.getLicenseId());
		target.setForkId(entity.getForkId());
    	target.setRunCount(entity.getRunCount());
    	target.setForkedCount(entity.getForkedCount());
		target.setLikeCount(entity.getLikeCount());
		target.setUnlikeCount(entity.getUnlikeCount());
		target.setPopularity(entity.getPopularity());
		target.setCustomUrl(entity.getCustomUrl());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

    /**
     * Unlike getApplicationById, this applies no security-level check, only the id and deleteFlag
     * conditions.
     */
    @SuppressWarnings("unchecked")
    public DeleteApplication findById(long appId) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
        query.setFilter("id == " + appId + " && this.deleteFlag == ''");
        
        return uniqueObject(query);
    }
    
	/**
	 * Get application detail of public 
	 */
	public DeleteApplication getApplicationById(long appId) {
		
		// A null user id leaves only the public clause, so only public-level applications can
		// match.
		return getApplicationById(appId, null);
	}
        
    /**
     * Get application detail
     * 
     * @param appId				Application Id
     * @param userId			user Id
     * @return					application
     */
	@SuppressWarnings("unchecked")
    public DeleteApplication getApplicationById(long appId, Long userId) {
		
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
        
        StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
        sb.append(" && id == " + appId);
        // The OR group is parenthesized so the deleteFlag and id conditions apply to both
        // alternatives. For appId 3 and userId 9, the filter reads: deleteFlag condition && id ==
        // 3 && (PUBLIC level || this.creatorId == 9).
        sb.append(" && (");
        sb.append(" this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
        if (userId != null) {
			sb.append(" || this.creatorId == " + userId);
        }
        sb.append(")");
        query.setFilter(sb.toString());
        
        return uniqueObject(query);
	}

	/**
	 *  Get the list of forked application (same order for every applications)
	 */
	public List<DeleteApplication> getForkedApplicationListById(long appId, Long userId, String option, SortOrder sortOrder, Index index) {
		
		// LinkedHashMap keeps insertion order, which the order-string builder relies on to make
		// the first key the primary sort.
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put(option, sortOrder);
		
		return getForkedApplicationListById(appId, userId, optionMap, index);
	}

	/**
	 *  Get the list of forked application
	 */
	public List<DeleteApplication> getForkedApplicationListById(long appId, Long userId, Map<String, SortOrder> optionMap, Index index) {

        StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
		// Selects applications whose forkId is appId, that is, its forks, then applies the same
		// visibility group as the detail lookup.
		sb.append(" && this.forkId == " + appId);
		sb.append(" && (");
		sb.append("this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
		if (userId != null) {
	        sb.append(" || this.creatorId == " + userId);
		}
		sb.append(")");

		return getApplicationList(sb.toString(), optionMap, index);
	}
	
	/**
	 * Get application list of all users
	 */
	public List<DeleteApplication> getApplicationList(String option, SortOrder sortOrder, Index index) {
		
		return getApplicationList(null, option, sortOrder, index);
	}
	
	/**
	 * Get application list of all users (same order for every applications)
	 */
	public List<DeleteApplication> getApplicationList(Long userId, String option, SortOrder sortOrder, Index index) {
		
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put(option, sortOrder);
		
		return getApplicationList(userId, optionMap, index);		
	}

	/**
	 * Get application list of all users
	 * Only public applications or the login user's own applications can be accessed.
	 */ 	
	public List<DeleteApplication> getApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {

        StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
		sb.append(" && (");
		sb.append("this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
		// Without a user id only public applications are listed; with one, that user's non-public
		// applications are added.
		if (userId != null) {
	        sb.append(" || this.creatorId == " + userId);
		}
		sb.append(")");
		
		return getApplicationList(sb.toString(), optionMap, index);		
	}
	
	/**
	 * Get the list of user's app recent
	 */
	public List<DeleteApplication> getUserRecentApplicationList(long appId, Long userId, SortOrder sortOrder, Index index) {

		return getUserRecentApplicationList(appId, userId, null, sortOrder, index);
	}
	
	/**
	 * Get the list of user's other app recent
	 */
	public List<DeleteApplication> getUserRecentApplicationList(long appId, Long userId, Long loginUserId, SortOrder sortOrder, Index index) {

		// setting sort order map
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		// Recent means ordered by updateDate in the caller's direction, with no secondary key.
		optionMap.put("updateDate", sortOrder);

		return getUserOtherApplicationList(appId, userId, loginUserId, optionMap, index);		
	}

	/**
	 * Get the list of user's other application
	 */
	public List<DeleteApplication> getUserOtherApplicationList(long appId, Long userId, Long loginUserId, Map<String, SortOrder> optionMap, Index index) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		// Excludes the application being viewed, so only the creator's other applications are
		// listed.
		sb.append(" && this.id != " + appId);
		sb.append(" && this.creatorId == " + userId.longValue());
		// not creator or not same user between login & host user
		if (loginUserId == null || !userId.equals(loginUserId)) {
			// For an anonymous viewer or a different user, only that creator's public applications
			// are shown. Long.equals compares values, so two distinct Long objects holding the
			// same id still count as the owner.
			sb.append(" && this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
		}
		
		return getApplicationList(sb.toString(), optionMap, index);		
	}
	
	/**
	 * Get the list of user's application
	 */
	public List<DeleteApplication> getUserApplicationList(Long userId, String option, SortOrder sortOrder, Index index) {
		
		return getUserApplicationList(userId, null, option, sortOrder, index);
	}
	
	/**
	 * Get the list of user's application
	 */
	public List<DeleteApplication> getUserApplicationList(Long userId, Long loginUserId, String option, SortOrder sortOrder, Index index) {
		
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put(option, sortOrder);
		return getUserApplicationList(userId, loginUserId, optionMap, index);
	}

	/**
	 * Get the list of user's application
	 */
	public List<DeleteApplication> getUserApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {
		
		return getUserApplicationList(userId, null, optionMap, index);
	}

	/**
	 * Get the list of user's application
	 */
	public List<DeleteApplication> getUserApplicationList(Long userId, Long loginUserId, Map<String, SortOrder> optionMap, Index index) {

		StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
		sb.append(" && this.creatorId == " + userId.longValue());
		// not creator or not same user between login & host user
		if (loginUserId == null || !userId.equals(loginUserId)) {
			// Same owner rule as getUserOtherApplicationList, without excluding any id.
			sb.append(" && this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
		}

		return getApplicationList(sb.toString(), optionMap, index);
	}
	    
    /**
     * Shared end of every list method: it takes a finished filter, turns optionMap into a JDOQL
     * order string, and applies the index range before listing.
     */
    @SuppressWarnings("unchecked")
	private List<DeleteApplication> getApplicationList(String queryString, Map<String, SortOrder> optionMap, Index index) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
        
        StringBuilder sb = new StringBuilder();
        sb.append(queryString);
        query.setFilter(sb.toString());
        
        // setting option
        if (optionMap != null) {
        	StringBuilder sbOption = new StringBuilder();
        	
        	for (Map.Entry<String, SortOrder> option : optionMap.entrySet()) {
        		// Each entry becomes the field name, a space and the SortOrder's getOrder() text,
        		// followed by a comma; the last comma is removed afterwards. So entries for
        		// updateDate then id yield updateDate X,id Y, where X and Y are the two order
        		// texts.
        		sbOption.append(option.getKey() + " " + option.getValue().getOrder());
        		sbOption.append(",");
        	}
            sbOption.deleteCharAt(sbOption.length() - 1);
        	        	
            query.setOrder(sbOption.toString());	
        }
	    
        query.setRange(index);
		
	    return listGenerics(query);
    }

    private static String escapeLiteral(String value) {
    	return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public int getApplicationCountBySecurityLevel(String securityLevel) {
    	
    	// A blank level returns 0 at once, without running a query.
    	if (StringUtils.isBlank(securityLevel)) {
    		return 0;
    	}
    	
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
		
		StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
		// The caller-supplied level is escaped, unlike the PUBLIC constant used in the other
		// filters.
		sb.append(" && this.securityLevel == \'" + escapeLiteral(securityLevel) + "\'");
		
        query.setFilter(sb.toString());
        query.setResult("count(this)");
        
        return count(query);
    }
    
	/**
	 * Count the applications that can access
	 */
	@SuppressWarnings("unchecked")
	public int getAuthorizedApplicationListCount(Long creatorId) {
		
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
        
        StringBuilder sb = new StringBuilder();
        sb.append("this.deleteFlag == ''");
		sb.append(" && (");
		sb.append("this.securityLevel == \'" + SecurityLevel.PUBLIC.getValue() + "\'");
		// Builds the same visibility group as the map-based getApplicationList, so the count
		// matches that list when paging is ignored.
		if (creatorId != null) {
	        sb.append(" || this.creatorId == " + creatorId);
		}
		sb.append(")");
        query.setFilter(sb.toString());
        query.setResult("count(this)");
        
        return count(query);
	}
	
	@SuppressWarnings("unchecked")
	public int countForkingWork(long appId) {
		
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplication.class);
		
		StringBuilder sb = new StringBuilder();
        sb.append(" this.deleteFlag == '' && ");
        // Counts rows that pass the deleteFlag condition and have forkId equal to appId, with no
        // security-level restriction, so non-public forks are included.
        sb.append("this.forkId == " + appId +"");		
        query.setFilter(sb.toString());
        query.setResult("count(this)");
		
		return count(query);
	}
}
