/*
 * Archived link between a deleted user and an account at an external login provider: the
 * provider's numeric id, the user's id at that provider, and a secret string. User id and provider
 * id form the key, so a user has at most one row per provider.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived external login link of a deleted user. Keyed like UserOpenId.
 */
@PersistenceCapable(detachable = "true")
public class DeleteUserOpenId implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private long userId;

	@PrimaryKey
	private int providerId;

	/**
	 * The id the provider gave the user, held as a String and not part of the key.
	 */
	private String providerUserId;

	private String secret;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getProviderId() {
		return providerId;
	}

	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}

	public String getProviderUserId() {
		return providerUserId;
	}

	public void setProviderUserId(String providerUserId) {
		this.providerUserId = providerUserId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
