/*
 * Links users to communities: each CommunityUser row holds one communityId and one userId. The two
 * list methods read that link from either side, with paging. find and update serve the base
 * accessor, and update replaces the link ids and the audit fields.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.param.Index;

@SuppressWarnings("rawtypes")
public class CommunityUserAccessor extends GenericAccessor<CommunityUser> {

	@Override
	protected CommunityUser find(PersistenceManager pm, CommunityUser entity) {

		Query query = pm.newQuery(CommunityUser.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	/**
	 * Overwrites both link ids as well as the audit fields, so an update can move a membership to
	 * another community or user.
	 */
	@Override
	protected void update(CommunityUser target, CommunityUser entity) {

		target.setCommunityId(entity.getCommunityId());
		target.setUserId(entity.getUserId());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}
    
    @SuppressWarnings("unchecked")
    public CommunityUser findById(long id) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(CommunityUser.class);
        query.setFilter("id == " + id);
        
        return uniqueObject(query);
    }

	@SuppressWarnings("unchecked")
	public List<CommunityUser> getCommunityListByUserId(long userId, Index index) {
		
		org.elteren.service.entity.param.Query query = getLinkQuery(CommunityUser.class);
		// Returns membership rows rather than Community entities, one per matching link, limited
		// by index.
		query.setFilter("this.userId == " + userId);
		query.setRange(index);

		return listGenerics(query);
	}

	@SuppressWarnings("unchecked")
	public List<CommunityUser> getUserListByCommunityId(long communityId, Index index) {

		org.elteren.service.entity.param.Query query = getLinkQuery(CommunityUser.class);
		query.setFilter("this.communityId == " + communityId);
		query.setRange(index);

		return listGenerics(query);
	}
}
