/*
 * Holds an invitation to a work, sent from one party to another and looked up by a key string; its
 * row id comes from the datastore on insert.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An invitation to a work, found by its key. A live invitation has an empty deleteFlag.
 */
@PersistenceCapable(detachable = "true")
public class Invitation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter; the id stays 0 until the object is persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Nothing here makes the key unique; a lookup by key that finds two rows cannot tell them
	 * apart.
	 */
	private String key;

	private long workId;

	private String sender;

	private String receiver;

	/**
	 * Initialised to an empty string so the flag is not null on a new invitation.
	 */
	private String deleteFlag = "";

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
