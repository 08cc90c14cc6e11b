/*
 * Maps a preference row with an id generated on insert. The row points at an Application and a
 * User as object references and carries a PreferenceType. The app field is the owning side of
 * Application.applicationPreferences, so setting it is what places the row in that list.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.PreferenceType;

/**
 * A user's like or unlike of an application.
 */
@PersistenceCapable(detachable = "true")
public class ApplicationPreference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Being in the default fetch group, the Application loads together with the preference and
	 * stays readable on a detached copy.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Application app;

	/**
	 * Also in the default fetch group, so the User is loaded with the preference and can be read
	 * after detaching.
	 */
	@Persistent(defaultFetchGroup = "true")
	private User user;

	private Date createDate;

	private Date updateDate;

	/**
	 * An enum column stored by constant name, so renaming a constant leaves rows that hold the old
	 * name unreadable.
	 */
	private PreferenceType type;

	public long getId() {
		return id;
	}

	public Application getApp() {
		return app;
	}

	public void setApp(Application app) {
		this.app = app;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}
}
