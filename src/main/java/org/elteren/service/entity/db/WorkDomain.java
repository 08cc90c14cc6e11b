/*
 * Persists one placement of a work in a domain as a detachable JDO row, holding the domain, the
 * work's status there and a security level kept as text.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.WorkDomainStatus;

/**
 * A domain that a work is placed in, with its acceptance status and the security level
 * (SecurityLevel.getValue()) it has there. Stored through Work.workDomainList.
 */
@PersistenceCapable(detachable = "true")
public class WorkDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the datastore's identity column on insert. There is no setter, so a new object
	 * reads 0 until it is persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Back reference to the owning work. As a persistent-class field it is not in the default
	 * fetch group, so after detaching it is readable only if the fetch plan loaded it.
	 */
	private Work work;

	private String domain;

	private WorkDomainStatus status;

	/**
	 * A String rather than the SecurityLevel enum, so comparing it with a level means comparing
	 * text.
	 */
	private String securityLevel;

	public long getId() {
		return id;
	}

	public Work getWork() {
		return work;
	}

	public void setWork(Work work) {
		this.work = work;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public WorkDomainStatus getStatus() {
		return status;
	}

	public void setStatus(WorkDomainStatus status) {
		this.status = status;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}
}
