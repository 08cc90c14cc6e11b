/*
 * Composite key pairing an application identity with a user identity. Two keys are equal when both
 * parts are equal, and the hash mixes both parts.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.identity.LongIdentity;

public class ApplicationUserPrimaryKey implements Serializable {

	private static final long serialVersionUID = -4395013211866665340L;
	public LongIdentity application;
	public LongIdentity user;
	
	
	public LongIdentity getApplication() {
		return application;
	}
	public void setApplication(LongIdentity application) {
		this.application = application;
	}
	public LongIdentity getUser() {
		return user;
	}
	public void setUser(LongIdentity user) {
		this.user = user;
	}
	
	public int hashCode()
    {
        // XOR ignores order, so two keys with application and user swapped share a hash even
        // though equals still tells them apart.
        return user.hashCode() ^ application.hashCode();
    }
 
	public boolean equals(Object obj)
    {
        if(obj != null && obj instanceof ApplicationUserPrimaryKey)
        {
        	ApplicationUserPrimaryKey otherPK = (ApplicationUserPrimaryKey)obj;
            return application.equals(otherPK.application) && user.equals(otherPK.user);
        }
        return false;
    }
 
    public String toString()
    {
        return application + " | " + user;
    }
}
