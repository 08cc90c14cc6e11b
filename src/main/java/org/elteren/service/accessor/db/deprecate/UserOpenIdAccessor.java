/*
 * Looks up and updates UserOpenId records, which tie a user id and a provider id to the provider's
 * own user id and a secret. Each lookup builds a JDOQL filter string by concatenation and passes
 * it to the inherited uniqueObject or listGenerics. The find and update overrides let
 * GenericAccessor locate a stored record by its userId and providerId pair and copy the
 * provider-side values onto it.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserOpenId;

public class UserOpenIdAccessor extends GenericAccessor <UserOpenId> {
	@Override
	protected UserOpenId find (PersistenceManager pm, UserOpenId entity) {
		Query query = pm.newQuery (UserOpenId.class);
		query.setFilter ("userId == " + entity.getUserId () + " && providerId == " + entity.getProviderId ());
		return uniqueObject (query);
	}

	@Override
    protected void update (UserOpenId target, UserOpenId entity) {
		// Only the provider user id and the secret are copied; userId and providerId stay as they
		// are, being the pair find matched on.
		target.setProviderUserId (entity.getProviderUserId ());
		target.setSecret (entity.getSecret ());
    }

	public UserOpenId findById (long userId, long providerId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserOpenId.class);
		query.setFilter ("userId == " + userId + " && providerId == " + providerId);
		return uniqueObject (query);
	}

	public UserOpenId findByUserId (long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserOpenId.class);
		query.setFilter ("userId == " + userId);
		// Null when the user is linked with more than one provider; findById chooses a provider.
		List<UserOpenId> list = listGenerics (query);
		// Zero matches also give null, so a null result does not tell an unlinked user from one
		// linked to several providers.
		return list.size () == 1 ? list.get (0) : null;
	}
	
	public UserOpenId findByProviderUserId (String providerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserOpenId.class);
		// The provider user id is escaped and then quoted as a string literal, e.g. o'neil becomes
		// 'o\'neil' in the filter.
		query.setFilter ("providerUserId == '" + escapeLiteral (providerUserId) + "'");
		return uniqueObject (query);
	}
	
	public UserOpenId findByProviderIdAndProviderUserId (int providerId, String providerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserOpenId.class);
		query.setFilter ("providerId == " + providerId + " && providerUserId == '" + escapeLiteral (providerUserId) + "'");
		return uniqueObject (query);
	}

	/**
	 * Backslashes are escaped first so the ones added for quotes are not doubled again, e.g. a\b
	 * becomes a\\b. A null value becomes the text null through String.valueOf.
	 */
	private static String escapeLiteral (String value) {
		return String.valueOf (value).replace ("\\", "\\\\").replace ("'", "\\'").replace ("\"", "\\\"");
	}
}
