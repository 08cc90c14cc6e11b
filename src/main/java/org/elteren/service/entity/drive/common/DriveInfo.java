package org.elteren.service.entity.drive.common;

/**
 * Read-only view of a file on a drive. Every value is a String, file size included.
 */
public interface DriveInfo {
	/**
	 * Get file id
	 * 
	 * @return
	 */
	public String getFileId();

	/**
	 * Get file name
	 * 
	 * @return
	 */
	public String getFileName();

	/**
	 * Get folder id
	 * 
	 * @return
	 */
	public String getFolderId();

	/**
	 * Get file size
	 * 
	 * @return
	 */
	public String getFileSize();

	/**
	 * Get file URL
	 * 
	 * @return
	 */
	public String getLink();

	/**
	 * Get embed link
	 * 
	 * @return
	 */
	public String getEmbedLink();
}
