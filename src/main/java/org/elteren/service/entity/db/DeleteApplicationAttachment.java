/*
 * Archived attachment record of a deleted application: the owning app id, a referId, the file's
 * source and type strings, a URL and a numeric version. Unlike the datastore-keyed archive
 * classes, this one uses application identity, so the caller must set the id before persisting.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived copy of an attachment of a deleted application. Its id is the original
 * attachment's id.
 */
@PersistenceCapable(detachable = "true")
public class DeleteApplicationAttachment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No value strategy is declared; the key comes only from setId, and an instance where it was
	 * never called carries 0.
	 */
	@PrimaryKey
	private long id;

	private long appId;

	private long referId;

	private String attachmentFileSource;

	private String attachmentFileType;

	private String url;

	/**
	 * A long here, whereas DeleteFileResource stores its version as a String.
	 */
	private long version;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
}
