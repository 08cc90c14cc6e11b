/*
 * Persistent message row addressed to a user by id, with a numeric code, a numeric status, a
 * parameter string and a long message text, under a generated id.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A notice to a user. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class UserMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long userId;

	/**
	 * code and status are plain ints with no check in this class; both are 0 on a new message.
	 */
	private int code;

	private int status;

	private String parameter;

	/**
	 * Long text column so message bodies beyond the default string length fit.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String message;

	public long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
