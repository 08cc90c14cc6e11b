/*
 * Static helpers for the local work-file classes. They turn a work id into a nested folder path
 * and map each FileType to its subfolder name and back. They also create files or folders only
 * when nothing exists yet. The id is written as nine zero-padded digits split into three-digit
 * groups, so each group becomes one folder level.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;

class WorkFileUtil {

	private static final Logger LOGGER = Logger.getLogger(WorkFileUtil.class);

	static final Map<FileType, String> DIRNAMES = new HashMap<>();
	private static final String USER_WORK_FILE_FOLDER = "userfile";
	/**
	 * The pattern 000,000,000 pads to nine digits, and the '/' grouping separator turns each
	 * three-digit group into a path segment.
	 */
	private static DecimalFormat df;
	static {
		final DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
		dfSymbols.setGroupingSeparator('/');

		df = new DecimalFormat("000,000,000", dfSymbols);
		df.setGroupingSize(3);

		DIRNAMES.put(FileType.SOURCE, "source");
		DIRNAMES.put(FileType.USER, "user");
		DIRNAMES.put(FileType.USER_EXCEL, "user");
		DIRNAMES.put(FileType.META, "meta");
		DIRNAMES.put(FileType.TEMPLATE, "template");
		DIRNAMES.put(FileType.TEMPLATE_EXCEL, "template");
		DIRNAMES.put(FileType.GRAPH, "graph");
		// KML, TURTLE, JSON and XML folders end in a subfolder named from FileVersion.TWO's
		// number; the SBT_API types use FileVersion.ONE's number, both through Double.toString.
		DIRNAMES.put(FileType.KML, "kml" + File.separator + Double.toString(FileVersion.TWO.getVersion()));
		DIRNAMES.put(FileType.N_TRIPLES, "n_triples");
		DIRNAMES.put(FileType.N_QUADS, "n_quads");
		DIRNAMES.put(FileType.IMAGE, "img");
		DIRNAMES.put(FileType.HTML, "html");
		DIRNAMES.put(FileType.TURTLE, "turtle" + File.separator + Double.toString(FileVersion.TWO.getVersion()));
		DIRNAMES.put(FileType.JSON, "json" + File.separator + Double.toString(FileVersion.TWO.getVersion()));
		DIRNAMES.put(FileType.XML, "xml" + File.separator + Double.toString(FileVersion.TWO.getVersion()));

		DIRNAMES.put(FileType.TURTLE_SBT_API, "turtle" + File.separator + "sbt_api" + File.separator + Double.toString(FileVersion.ONE.getVersion()));
		DIRNAMES.put(FileType.JSON_SBT_API, "json" + File.separator + "sbt_api" + File.separator + Double.toString(FileVersion.ONE.getVersion()));
		DIRNAMES.put(FileType.XML_SBT_API, "xml" + File.separator + "sbt_api" + File.separator + Double.toString(FileVersion.ONE.getVersion()));
	}

	/**
	 * Example: work id 1234567 formats as 001/234/567, giving <root>userfile/001/234/567. The root
	 * is appended without an added separator. intValue keeps only the low 32 bits, and a null id
	 * throws on unboxing. df is cloned per call because DecimalFormat is not synchronized.
	 */
	static String getPathByWorkId(final Long workId) {
		final int id = workId.intValue();

		return new StringBuilder().append(FileAccessor.getRootPath())
				.append(USER_WORK_FILE_FOLDER).append("/")
				.append(((DecimalFormat) df.clone()).format(id))
				.toString();
	}

	/**
	 * Returns null for any type that has no entry in DIRNAMES.
	 */
	static String getDir(final FileType fileType) {
		return DIRNAMES.get(fileType);
	}

	/**
	 * USER and USER_EXCEL share "user", and TEMPLATE and TEMPLATE_EXCEL share "template". Types
	 * are scanned in declaration order, so the plain type of each pair is returned. Returns null
	 * if nothing matches.
	 */
	static FileType getFileType(final String dirName) {
		for (final FileType fileType : FileType.values()) {
			// A null dirName throws NullPointerException here.
			if (dirName.equals(DIRNAMES.get(fileType))) {
				return fileType;
			}
		}
		return null;
	}

	/**
	 * Returns at once if the path exists. Missing parent folders are made before createNewFile,
	 * which cannot create them itself. An IOException is logged, not rethrown.
	 */
	static void createFile(final File file) {

		if (file.exists()) {
			return;
		}

		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (final IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

	}

	/**
	 * Makes the folder and any missing ancestors only when nothing exists at the path. A regular
	 * file already at that path is left as it is.
	 */
	static void createDirectory(final File file) {

		if (file.exists()) {
			return;
		}

		file.getParentFile().mkdirs();
		file.mkdirs();

	}
}
