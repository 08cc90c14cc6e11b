/*
 * Builds JDOQL filter strings for Community records and passes them to the inherited query
 * helpers. It can return one community by id, Facebook number or name, or return pages of
 * communities filtered by creator and domain. find and update are hooks the base accessor calls,
 * while the public finders start from getLinkQuery. String values are escaped before quoting;
 * numeric ids are appended directly.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.param.Index;

@SuppressWarnings("rawtypes")
public class CommunityAccessor extends GenericAccessor<Community> {

    @Override
    protected Community find(PersistenceManager pm, Community entity) {
        Query query = pm.newQuery(Community.class);
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }

    /**
     * Copies every scalar field, including creator and create date, from the incoming entity onto
     * the stored target, so a null field in the entity overwrites the stored value.
     */
    @Override
    protected void update(Community target, Community entity) {

        target.setName(entity.getName());
        target.setFacebook(entity.getFacebook());
        target.setWiki(entity.getWiki());
        target.setPopularity(entity.getPopularity());
        target.setDomain(entity.getDomain());
        target.setCreatorId(entity.getCreatorId());
        target.setCreateDate(entity.getCreateDate());
        target.setUpdaterId(entity.getUpdaterId());
        target.setUpdateDate(entity.getUpdateDate());

        // The category list is the only guarded field: a null list leaves the target's existing
        // categories in place instead of clearing them.
        if (entity.getCommunityCategoryList() != null) {
            target.setCommunityCategoryList(entity.getCommunityCategoryList());
        }
    }
    
    @SuppressWarnings("unchecked")
    public Community findById(long communityId) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(Community.class);
        query.setFilter("id == " + communityId);
        
        return uniqueObject(query);
    }
    
    @SuppressWarnings("unchecked")
    public Community findByFacebook(long facebook) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(Community.class);
        
        StringBuilder sb = new StringBuilder();
        sb.append("this.facebook == " + facebook);
        query.setFilter(sb.toString());
        
        return uniqueObject(query);
    }
    
    @SuppressWarnings("unchecked")
    public Community findByName(String name) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(Community.class);
        
        StringBuilder sb = new StringBuilder();
        sb.append("this.name == \'" + escapeLiteral(name) + "\'");
        query.setFilter(sb.toString());
        
        return uniqueObject(query);
    }

    @SuppressWarnings("unchecked")
    public List<Community> getListByUserId(long creatorId, String domain, Index index) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(Community.class);

        StringBuilder sb = new StringBuilder();
        sb.append("this.creatorId == " + creatorId);
        // The domain clause is always ANDed in, so a blank domain limits results to communities
        // whose domain is null; for example creatorId 5 with domain "" gives this.creatorId == 5
        // && this.domain == null.
        sb.append(" && " + getDomainQueryString(domain));
        query.setFilter(sb.toString());

        query.setRange(index);
        return listGenerics(query);
    }
    
    public List<Community> getAllList(Index index) {
		
		return getAllList(null, index);
	}
	
    @SuppressWarnings("unchecked")
    public List<Community> getAllList(List<String> domainList, Index index) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(Community.class);
        
        // With a null or empty domain list, no filter is set and only the index range applies;
        // otherwise the OR group is the whole filter.
        if (domainList != null && domainList.size() > 0) {
        	query.setFilter(getDomainListQueryString(domainList));
        }
        
        query.setRange(index);
        
        return listGenerics(query);
        
    }
    
    private String getDomainListQueryString(List<String> domainList) {
    	
    	StringBuilder sb = new StringBuilder();
    	
    	if (domainList.size() > 0) {
	    	sb.append("(");
	    	
	    	// Joins one equality per domain with ||, so [a, b] becomes (this.domain == 'a' ||
	    	// this.domain == 'b').
	    	for (int i=0; i<domainList.size(); i++) {
	    		
	    		if (i > 0) {
	    			sb.append(" || ");
	    		}
	    		
	    		sb.append("this.domain == \'" + escapeLiteral(domainList.get(i)) + "\'");
	    	}
	    	
	    	sb.append(")");
    	}
    	
    	return sb.toString();
    }

    /**
     * Doubles backslashes before escaping quotes, so the backslash added for a quote is not
     * doubled again: O'Neil becomes O\'Neil, and a\b becomes a\\b.
     */
    private static String escapeLiteral(String value) {
    	return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private String getDomainQueryString(String domain) {
    	
    	if (StringUtils.isNotBlank(domain)) {
    		return "this.domain == \'" + escapeLiteral(domain) + "\'";
    	}
    	else {
    		return "this.domain == null";
    	}
    }
}
