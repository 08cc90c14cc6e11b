/*
 * Lets GenericAccessor match a stored UserTag by the ids of its user and its tag, and lists every
 * tag link of one user through the user.id path in the filter.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.UserTag;

public class UserTagAccessor extends GenericAccessor<UserTag> {

	/**
	 * Copies nothing, so a UserTag matched by find keeps its stored state.
	 */
	@Override
	protected void update (UserTag target, UserTag entity) {}

	@Override
	protected UserTag find (PersistenceManager pm, UserTag entity) {
		Query query = pm.newQuery(UserTag.class);
		// Both entity.getUser() and entity.getTag() must be non-null, or building the filter
		// throws a NullPointerException.
		query.setFilter("user.id == " + entity.getUser().getId() + " && tag.id == " + entity.getTag().getId ());
		return uniqueObject (query);
	}
	
	@SuppressWarnings("unchecked")
	public List <UserTag> findByUserId (long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserTag.class);
		query.setFilter ("user.id == " + userId);
		return listGenerics (query);
	}
}
