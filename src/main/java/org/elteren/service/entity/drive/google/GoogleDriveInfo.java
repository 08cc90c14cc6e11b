package org.elteren.service.entity.drive.google;

import org.elteren.service.entity.drive.common.DriveInfo;

/**
 * Information about a file on Google Drive, filled by GoogleDrive from the file's metadata.
 * GoogleDrive reads no folder id or file size, so those are null.
 */
public class GoogleDriveInfo implements DriveInfo {

	private String fileId;
	private String fileName;
	private String link;
	private String embedLink;

	@Override
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public String getFolderId() {
		return null;
	}

	@Override
	public String getFileSize() {
		return null;
	}

	@Override
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String getEmbedLink() {
		return embedLink;
	}

	public void setEmbedLink(String embedLink) {
		this.embedLink = embedLink;
	}
}
