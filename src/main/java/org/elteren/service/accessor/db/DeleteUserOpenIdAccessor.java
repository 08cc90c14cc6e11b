/*
 * Looks up and stores OpenID link rows that tie a userId to a providerId, a providerUserId and a
 * secret. The find override matches a stored row by userId and providerId, and update then
 * overwrites only providerUserId and secret, so the two matched keys stay fixed. The public
 * finders offer the same pair lookup plus lookups by userId alone, by providerUserId alone, or by
 * provider and providerUserId together, each returning a single object through uniqueObject.
 * String values pass through quote before entering a filter.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteUserOpenId;

public class DeleteUserOpenIdAccessor extends GenericAccessor<DeleteUserOpenId> {

	@Override
	protected DeleteUserOpenId find(PersistenceManager pm, DeleteUserOpenId entity) {
		Query query = pm.newQuery(DeleteUserOpenId.class);
		query.setFilter("userId == " + entity.getUserId() + " && providerId == " + entity.getProviderId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteUserOpenId target, DeleteUserOpenId entity) {
		target.setProviderUserId(entity.getProviderUserId());
		target.setSecret(entity.getSecret());
	}

	public DeleteUserOpenId findById(long userId, long providerId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserOpenId.class);
		query.setFilter("userId == " + userId + " && providerId == " + providerId);
		return uniqueObject(query);
	}

	/**
	 * Filters on userId alone, unlike findById, which also requires providerId.
	 */
	public DeleteUserOpenId findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserOpenId.class);
		query.setFilter("userId == " + userId);
		return uniqueObject(query);		
	}

	public DeleteUserOpenId findByProviderUserId(String providerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserOpenId.class);
		query.setFilter("providerUserId == '" + quote(providerUserId) + "'");
		return uniqueObject(query);		
	}
	
	/**
	 * providerId is an int here but a long in findById; both are concatenated as decimal digits,
	 * so the filter text has the same form.
	 */
	public DeleteUserOpenId findByProviderIdAndProviderUserId(final int providerId, final String providerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserOpenId.class);
		query.setFilter("providerId == " + providerId + " && providerUserId == '" + quote(providerUserId) + "'");
		return uniqueObject(query);		
	}	

	/**
	 * Backslashes are escaped before quotes so the escape characters added for quotes are not
	 * escaped a second time.
	 */
	private static String quote(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}
}
