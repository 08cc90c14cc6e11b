/*
 * Links users to tags: find looks up the one row that joins a given user and tag, and findByUserId
 * lists every row for a user.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.idea.UserTag;
import org.elteren.service.util.query.LinkQueryBuilder;

public class UserTagAccessor extends GenericAccessor<UserTag> {

	@Override
	protected void update(UserTag target, UserTag entity) {
	}

	@Override
	protected UserTag find(PersistenceManager pm, UserTag entity) {
		Query query = pm.newQuery(UserTag.class);
		// Both ids are read through getUser and getTag, so an entity with a null user or tag
		// throws NullPointerException here before any query runs.
		query.setFilter("user.id == " + entity.getUser().getId() + " && " + "tag.id == " + entity.getTag().getId());
		return uniqueObject(query);
	}
	
	public List<UserTag> findByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserTag.class);
	    qb.filter().eq("this.user.id", userId);
	    return listGenerics(qb.getQuery());
	}

}
