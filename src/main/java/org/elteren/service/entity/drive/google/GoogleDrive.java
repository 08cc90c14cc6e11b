/*
 * Implements the drive interface over the Google Drive API with one Drive client, built in the
 * constructor from the caller's OAuth credential and reused by the file, download and permission
 * calls. An upload is sent as spreadsheet content and converted on insert, then made readable by
 * anyone and described through getGoogleInfo. Lookups fetch file metadata into the same info
 * shape. Downloads use the file's spreadsheet export link, and cell writes go through a separate
 * spreadsheet feed client that is given the same stored credential.
 */
package org.elteren.service.entity.drive.google;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.Permission;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetFeed;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.drive.common.DriveInfo;
import org.elteren.service.entity.drive.common.LinkDrive;
import org.elteren.service.exception.GoogleDriveException;

public class GoogleDrive implements LinkDrive {

	private final static String APPLICATION_NAME_DOC = "linkdata-docs";
	private final static String APPLICATION_SPREADSHEET_SERVICE = "linkdata-spreadsheet-integration";
	/**
	 * Serves both as the content type of uploads and as the key used in getStream to pick the
	 * export link.
	 */
	private final static String EXCEL_MIME_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	
	/**
	 * Kept after construction because updateCell builds its own spreadsheet client and must
	 * authorize it again.
	 */
	private Credential credential;
	private Drive service;

	public GoogleDrive(Credential credential) {
		this.credential = credential;
		service = new Drive.Builder(new NetHttpTransport(), new JacksonFactory(), credential).setApplicationName(APPLICATION_NAME_DOC).build();
	}

	@Override
	public InputStream getStream(String fileId) throws GoogleDriveException {
		try {
			File file = service.files().get(fileId).execute();
			// Export links are keyed by MIME type and only the spreadsheet export is used; a blank
			// or missing link makes this method return null.
			String downloadUrl = file.getExportLinks().get(EXCEL_MIME_TYPE);
			if (StringUtils.isNotBlank(downloadUrl)) {
				// The download request comes from the Drive client's request factory, so it is
				// sent with the credential the client was built with.
				HttpResponse resp = service.getRequestFactory().buildGetRequest(new GenericUrl(downloadUrl)).execute();
				return resp.getContent();
			} else {
				return null;
			}
		} catch (IOException e) {
			// I/O failures of both the metadata fetch and the download are wrapped in
			// GoogleDriveException.
			throw new GoogleDriveException(e);
		}
	}
	
	@Deprecated
	@Override
	public DriveInfo upload(java.io.File file) throws GoogleDriveException {
		return upload(file, file.getName());
	}

	@Override
	public DriveInfo upload(java.io.File fileContent, String fileName) throws GoogleDriveException {
		File body = new File();
		body.setTitle(fileName);
		FileContent mediaContent = new FileContent(EXCEL_MIME_TYPE, fileContent);
		try {
			// setConvert(true) asks Drive to convert the uploaded workbook into its own format;
			// the returned metadata supplies the id used in the next step.
			File uploaded = service.files().insert(body, mediaContent).setConvert(true).execute();
			// Set the file is public and can view
			setToPublic(uploaded.getId());
			// If granting public access fails, the exception propagates and no info is returned,
			// although the file was already created.
			return getGoogleInfo(uploaded);
		} catch (IOException e) {
			throw new GoogleDriveException(e);
		}
	}

	@Override
	public DriveInfo getFileInfo(String fileId) throws GoogleDriveException {
		// File info and link lookups return the same metadata-based result.
		return getLink(fileId);
	}

	@Override
	public GoogleDriveInfo getLink(String fileId) throws GoogleDriveException {
		try {
			File file = service.files().get(fileId).execute();
			return getGoogleInfo(file);
		} catch (IOException e) {
			throw new GoogleDriveException(e);
		}
	}

	@Override
	public void updateCell(String fileId, int row, int col, String content) throws GoogleDriveException {
		try {
			// Define the service
			SpreadsheetService service = new SpreadsheetService(APPLICATION_SPREADSHEET_SERVICE);
			// A new spreadsheet client is created on each call and authorized with the stored
			// credential; its local name shadows the Drive client field.
			service.setOAuth2Credentials(credential);
			// Construct a spreadsheet feed URL
			URL worksheetFeedUrl = new URL("https://spreadsheets.google.com/feeds/worksheets/" + fileId + "/private/full");
			// Reads the worksheet list of the spreadsheet whose key is fileId.
			WorksheetFeed worksheetFeed = service.getFeed(worksheetFeedUrl, WorksheetFeed.class);
			List<WorksheetEntry> worksheets = worksheetFeed.getEntries();
			// Only the first worksheet is written. row and col are passed to CellEntry unchanged.
			WorksheetEntry worksheet = worksheets.get(0);
			// Update value
			URL cellFeedUrl = worksheet.getCellFeedUrl();
			CellEntry cEntry = new CellEntry(row, col, content);
			// Inserting the entry into the worksheet's cell feed is what writes content to that
			// cell.
			service.insert(cellFeedUrl, cEntry);
		} catch (IOException | ServiceException e) {
			throw new GoogleDriveException(e);
		}
	}

	private GoogleDriveInfo getGoogleInfo(File file) {
		GoogleDriveInfo gInfo = new GoogleDriveInfo();
		// A null file yields an info object with no fields set instead of null.
		if (file != null) {
			gInfo.setLink(file.getAlternateLink());
			gInfo.setFileId(file.getId());
			gInfo.setFileName(file.getTitle());
			gInfo.setEmbedLink(file.getEmbedLink());
		}
		return gInfo;
	}

	@Override
	public void shareDocument(String fileId, List<String> emailList) throws GoogleDriveException {
		// Each address gets its own writer permission request. A failure ends the loop, and the
		// addresses handled before it keep their permission.
		for (String email : emailList) {
			Permission newPermission = new Permission();
			newPermission.setValue(email);
			newPermission.setType("user");
			newPermission.setRole("writer");

			try {
				service.permissions().insert(fileId, newPermission).execute();
			} catch (IOException e) {
				throw new GoogleDriveException(e);
			}
		}
	}

	private void setToPublic(String fileId) throws GoogleDriveException {
		Permission newPermission = new Permission();
		// Type anyone with role reader grants read access to everyone, with no per-user grant.
		newPermission.setType("anyone");
		newPermission.setRole("reader");

		try {
			service.permissions().insert(fileId, newPermission).execute();
		} catch (IOException e) {
			throw new GoogleDriveException(e);
		}
	}
}
