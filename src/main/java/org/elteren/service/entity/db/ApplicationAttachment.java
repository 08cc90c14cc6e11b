/*
 * Maps one attachment row with an id generated on insert. The row links appId to another record
 * through referId and records the file's source, kind, URL, version and name. Source and kind are
 * Strings rather than enum columns, so the row keeps whatever text callers write for them.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A file attached to an application (the AttachmentFileType and AttachmentFileSource
 * values), referring to another entity by referId.
 */
@PersistenceCapable(detachable = "true")
public class ApplicationAttachment implements Serializable {

	/**
	 * A fixed value keeps detached, serialized copies readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long appId;

	/**
	 * A plain long with no foreign key in this mapping. It reads 0 when unset, and the mapping
	 * does not say which table it points into.
	 */
	private long referId;

	private String attachmentFileSource;

	private String attachmentFileType;

	private String url;

	/**
	 * A primitive long, so an attachment whose version was never set reads 0.
	 */
	private long version;

	private String fileName;

	public long getId() {
		return id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getReferId() {
		return referId;
	}

	public void setReferId(long referId) {
		this.referId = referId;
	}

	public String getAttachmentFileSource() {
		return attachmentFileSource;
	}

	public void setAttachmentFileSource(String attachmentFileSource) {
		this.attachmentFileSource = attachmentFileSource;
	}

	public String getAttachmentFileType() {
		return attachmentFileType;
	}

	public void setAttachmentFileType(String attachmentFileType) {
		this.attachmentFileType = attachmentFileType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
