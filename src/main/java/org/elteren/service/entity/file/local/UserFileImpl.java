/*
 * Stores a user's upload at <root>/useruploadtemp/<userId>/<fileName> and serves it as streams.
 * The constructor builds the path once and refuses names that resolve outside the user's folder.
 * Every later call works on that one File.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.UserFile;

public class UserFileImpl implements UserFile {

	private static final Logger LOGGER = Logger.getLogger(UserFileImpl.class);

	private static final String TEMP_USER_FILE_FOLDER = "useruploadtemp";

	private static final long serialVersionUID = 2791112653987930879L;

	private final File file;
	private final long userId;
	private final String fileName;

	/**
	 * Example: user 7 and name "../8/a.csv" give .../useruploadtemp/7/../8/a.csv. That normalizes
	 * to .../8/a.csv, which is outside .../7, so IllegalArgumentException is thrown.
	 */
	public UserFileImpl(final long userId, final String fileName) {

		this.userId = userId;
		this.fileName = fileName;
		final String userPath = getUserPath(userId);
		this.file = new File(userPath + fileName);
		if (!isInside(new File(userPath), this.file)) {
			throw new IllegalArgumentException(String.format("invalid file name: %s", fileName));
		}

	}

	/**
	 * Both paths are made absolute and normalized so ".." segments are resolved. Path.startsWith
	 * compares whole name elements, so folder 70 does not count as inside folder 7.
	 */
	private static boolean isInside(final File base, final File target) {
		final Path basePath = base.toPath().toAbsolutePath().normalize();
		final Path targetPath = target.toPath().toAbsolutePath().normalize();
		return targetPath.startsWith(basePath);
	}

	/**
	 * Deletes only entries directly in the user's folder; a non-empty subfolder fails to delete
	 * and is logged. If the folder is missing, listFiles gives null and nothing happens.
	 */
	public static void deleteUserFile(final long userId) {

		final File userPath = new File(getUserPath(userId));

		final File[] fileList = userPath.listFiles();
		if (fileList != null) {
			for (final File file : fileList) {

				final boolean result = file.delete();
				if (!result) {
					LOGGER.warn(String.format("failed to delete %s", file.getAbsolutePath()));
				}

			}
		}

	}

	/**
	 * The result ends with a separator, which the constructor needs because it appends the file
	 * name by plain string concatenation.
	 */
	private static String getUserPath(final long userId) {
		final StringBuilder sb = new StringBuilder();
		sb.append(FileAccessor.getRootPath() + File.separator);
		sb.append(TEMP_USER_FILE_FOLDER + File.separator);
		sb.append(userId + File.separator);
		return sb.toString();
	}

	@Override
	public OutputStream create() throws IOException {

		if (!file.exists()) {

			// FileOutputStream does not create missing folders, so the parents are made first.
			// Opening the stream then truncates any existing content.
			file.getParentFile().mkdirs();
			file.createNewFile();

		}
		return new FileOutputStream(file);
	}

	@Override
	public InputStream open() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean delete() {
		return file.delete();
	}

	public long getUserId() {
		return this.userId;
	}

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * File.length gives 0 when the file does not exist.
	 */
	public long getSize() {
		return this.file.length();
	}

	public File getFile() {
		return this.file;
	}

}
