package org.elteren.service.entity.drive.common;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.elteren.service.exception.LinkDriveException;

/**
 * Common operations over a drive backend. Implementations may narrow the thrown type only to
 * subtypes of LinkDriveException.
 */
public interface LinkDrive {
	/**
	 * Upload from file object
	 * 
	 * @param file
	 * @return
	 * @throws LinkDriveException
	 */
	@Deprecated
	public DriveInfo upload(File file) throws LinkDriveException;

	/**
	 * Upload from file content and name
	 * 
	 * @param fileContent
	 * @param fileName
	 * @return
	 * @throws LinkDriveException
	 */
	public DriveInfo upload(File fileContent, String fileName) throws LinkDriveException;

	/**
	 * Get content stream of file by id
	 * 
	 * @param fileId
	 * @return
	 * @throws LinkDriveException
	 */
	public InputStream getStream(String fileId) throws LinkDriveException;

	/**
	 * Get information about file on drive
	 * 
	 * @param fileId
	 * @return
	 * @throws LinkDriveException
	 */
	public DriveInfo getFileInfo(String fileId) throws LinkDriveException;

	/**
	 * Get URL for read/write by file id
	 * 
	 * @param fileId
	 * @return
	 * @throws LinkDriveException
	 */
	public DriveInfo getLink(String fileId) throws LinkDriveException;

	/**
	 * Update cell to a file (ONLY SUPPORT GOOGLE DRIVE)
	 * 
	 * @param fileId
	 * @param row
	 * @param col
	 * @param content
	 * @throws LinkDriveException
	 */
	public void updateCell(String fileId, int row, int col, String content) throws LinkDriveException;
	
	/**
	 * The Google implementation gives each address write access and stops at the first failure.
	 * The Sky implementation does nothing.
	 */
	public void shareDocument(String fileId, List<String> emails) throws LinkDriveException;
}
