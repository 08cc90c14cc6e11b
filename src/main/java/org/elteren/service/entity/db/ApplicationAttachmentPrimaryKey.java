/*
 * Composite identity built from an application id, a refer id, an attachment file source and an
 * attachment file type. It is serializable and has value equality over all four fields. The public
 * fields and the setters expose the same state, and equals and hashCode read the fields directly.
 * Changing a key after it is placed in a hash-based collection therefore breaks lookups for it.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

/**
 * Package-private, so only types in org.elteren.service.entity.db can name it.
 */
class ApplicationAttachmentPrimaryKey implements Serializable {
	
	private static final long serialVersionUID = -668310701347673569L;
	public long appId;
	public long referId;
	public String attachmentFileSource;
	public String attachmentFileType;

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

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves. For example,
		// (1L<<32)|1 gives 1^1 = 0. Null strings add 0, which keeps the hash consistent with
		// equals treating two nulls as equal.
		result = prime * result + (int) (appId ^ (appId >>> 32));
		result = prime * result + ((attachmentFileSource == null) ? 0 : attachmentFileSource.hashCode());
		result = prime * result + ((attachmentFileType == null) ? 0 : attachmentFileType.hashCode());
		result = prime * result + (int) (referId ^ (referId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an exact class check rather than instanceof, so a subclass instance is never
		// equal to this key, and equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		ApplicationAttachmentPrimaryKey other = (ApplicationAttachmentPrimaryKey) obj;
		if (appId != other.appId)
			return false;
		if (attachmentFileSource == null) {
			if (other.attachmentFileSource != null)
				return false;
		} else if (!attachmentFileSource.equals(other.attachmentFileSource))
			return false;
		if (attachmentFileType == null) {
			if (other.attachmentFileType != null)
				return false;
		} else if (!attachmentFileType.equals(other.attachmentFileType))
			return false;
		if (referId != other.referId)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ApplicationAttachmentPrimaryKey [appId=" + appId + ", referId=" + referId + ", attachmentFileSource=" + attachmentFileSource + ", attachmentFileType=" + attachmentFileType + "]";
	}
}
