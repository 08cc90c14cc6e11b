/*
 * Implements the drive interface over the Live REST API. Each request URL is built under one API
 * base, with the access token given at construction appended as a query parameter. The shown calls
 * each run a GET or PUT accessor. A download returns the response stream, while upload and the
 * lookups wrap the JSON content of the response in SkyDriveInfo.
 */
package org.elteren.service.entity.drive.sky;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.elteren.service.entity.drive.common.DriveInfo;
import org.elteren.service.entity.drive.common.LinkDrive;
import org.elteren.service.entity.drive.sky.accessor.Accessor;
import org.elteren.service.entity.drive.sky.accessor.GetAccessor;
import org.elteren.service.entity.drive.sky.accessor.PutAccessor;
import org.elteren.service.entity.drive.sky.accessor.SkyResponse;
import org.elteren.service.exception.SkyDriveException;

public class SkyDrive implements LinkDrive {

	private String accessToken;
	
	public SkyDrive(String accessToken) {
		this.accessToken = accessToken;
	}
	
	@Override
	public InputStream getStream(String fileId) throws SkyDriveException {
		StringBuilder url = new StringBuilder("https://apis.live.net/V5.0");
		// The content suffix asks for the file body rather than its metadata, and the response
		// stream is returned to the caller as is.
		url.append("/").append(fileId).append("/content?access_token=").append(accessToken);
		Accessor accessor = new GetAccessor(url.toString());
		// Get the result
		SkyResponse res = accessor.execute();
		return res.getStream();
	}

	@Override
	@Deprecated
	public DriveInfo upload(File file) throws SkyDriveException {
		// Delegates, using the file's own name as the target name.
		return upload(file, file.getName());
	}
	
	@Override
	public DriveInfo upload(File file, String fileName) throws SkyDriveException {
		// Define URL
		StringBuilder url = new StringBuilder("https://apis.live.net/V5.0");
		// The file goes into the public documents folder under fileName, which is appended to the
		// path as given, and the PutAccessor sends the file with the request.
		url.append("/me/skydrive/public_documents/files/").append(fileName);
		url.append("?access_token=").append(accessToken);
		Accessor accessor = new PutAccessor(url.toString(), file);
		// Get the result
		SkyResponse res = accessor.execute();
		// The response content describes the stored file, and SkyDriveInfo parses it.
		return new SkyDriveInfo(res.getContent());
	}

	@Override
	public DriveInfo getFileInfo(String fileId) throws SkyDriveException {
		// SKY API URL
		StringBuilder url = new StringBuilder("https://apis.live.net/V5.0");
		url.append("/").append(fileId);
		url.append("?access_token=").append(accessToken);
		Accessor accessor = new GetAccessor(url.toString());
		// Get the result
		SkyResponse res = accessor.execute();
		// Without a suffix, the object path returns the file's metadata, whose fields SkyDriveInfo
		// exposes.
		return new SkyDriveInfo(res.getContent());
	}

	@Override
	public DriveInfo getLink(String fileId) throws SkyDriveException {
		// SKY API URL
		StringBuilder url = new StringBuilder("https://apis.live.net/V5.0"); 
		// Same request shape as getFileInfo, but aimed at the file's shared_edit_link resource.
		url.append("/").append(fileId).append("/shared_edit_link?access_token=");
		url.append(accessToken);
		Accessor accessor = new GetAccessor(url.toString());
		// Get the result
		SkyResponse res = accessor.execute();
		return new SkyDriveInfo(res.getContent());
	}

	@Override
	public void updateCell(String fileId, int row, int col, String content) {
		// Cannot implement for SKY DRIVE
	}
	
	@Override
	public void shareDocument(String fileId, List<String> emails) {
	}
}
