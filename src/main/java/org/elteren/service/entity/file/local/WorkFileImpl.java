package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.file.Workspace;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;
import org.elteren.service.util.Utils;

/**
 * A file of a work, stored under a directory chosen by work id, file type and file version, with a
 * name suffix chosen by type.
 */
public class WorkFileImpl implements WorkFile {

	private static final Logger LOGGER = Logger.getLogger(WorkFileImpl.class);

	private static final long serialVersionUID = -325849809193899565L;

	private static final String USER_SUFFIX = ".txt";
	private static final String USER_EXCEL_SUFFIX = ".xls";
	private static final String META_SUFFIX = "_meta.txt";
	private static final String TEMPLATE_SUFFIX = "_template.txt";
	private static final String TEMPLATE_EXCEL_SUFFIX = "_template.xls";
	private static final String KML_SUFFIX = ".kml";
	private static final String N_TRIPLES_SUFFIX = "_nt.txt";
	private static final String N_QUADS_SUFFIX = "_nq.txt";
	private static final String HTML_SUFFIX = ".html";
	private static final String TURTLE_SUFFIX = "_ttl.txt";
	private static final String JSON_SUFFIX = "_json.txt";
	private static final String XML_SUFFIX = "_rdf.xml";

	private static final String XML_SBT_API_SUFFIX = "_rdf.xml";
	private static final String TURTLE_SBT_API_SUFFIX = "_ttl.txt";
	private static final String JSON_SBT_API_SUFFIX = "_json.txt";

	private final File file;
	private final long id;

	private final String fileName;
	private final String resource;
	private Workspace workspace;
	private final FileType fileType;
	private final FileVersion fileVersion;

	@Deprecated
	public WorkFileImpl(final long id, final String originalFileName, final FileType fileType) {
		this(id, originalFileName, fileType, FileVersion.ONE);
	}

	public WorkFileImpl(final long id, final String originalFileName, final FileType fileType, final FileVersion fileVersion) {
		this.id = id;
		this.fileType = fileType;
		this.fileVersion = fileVersion;

		// Both values come from the same original name: resource drops the type suffix and
		// fileName adds it.
		this.resource = getResourceByType(originalFileName, fileType);
		this.fileName = getFileNameByType(originalFileName, fileType);
		final File dir = new File(getFilePath(id, fileType, fileVersion));
		this.file = new File(dir, this.fileName);
		// A blank original name gives an empty file name, so the file is the directory itself and
		// passes this check.
		if (!isInside(dir, this.file)) {
			throw new IllegalArgumentException(String.format("invalid file name: %s", originalFileName));
		}
	}

	private static boolean isInside(final File base, final File target) {
		final Path basePath = base.toPath().toAbsolutePath().normalize();
		final Path targetPath = target.toPath().toAbsolutePath().normalize();
		return targetPath.startsWith(basePath);
	}

	@Deprecated
	public WorkFileImpl(final String workId, final String originalFileName, final FileType fileType) throws ParseException {
		this(workId, originalFileName, fileType, FileVersion.ONE);
	}

	/**
	 * The string work id is turned into a numeric id by Utils.getId, which may throw
	 * ParseException.
	 */
	public WorkFileImpl(final String workId, final String originalFileName, final FileType fileType, final FileVersion fileVersion)
			throws ParseException {

		this(Utils.getId(workId), originalFileName, fileType, fileVersion);

	}

	@Override
	public OutputStream create() throws IOException {
		// Failures to create the file are logged; opening the stream afterwards then throws.
		WorkFileUtil.createFile(this.file);
		return new FileOutputStream(file);
	}

	@Override
	public InputStream open() {
		return Utils.getFileInputStream(file);
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean delete() {
		return file.delete();
	}

	@Override
	public Workspace getWorkspace() {
		// Looked up on the first call and cached for later calls.
		if (workspace == null) {
			workspace = FileAccessor.getWorkspace(id);
		}
		return workspace;
	}

	@Override
	public long getId() {
		return this.id;
	}

	public String getWorkId() {
		return Utils.getWorkId(id);
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

	@Override
	public FileType getFileType() {
		return this.fileType;
	}

	@Override
	public FileVersion getFileVersion() {
		return this.fileVersion;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	public long getSize() {
		return this.file.length();
	}

	/**
	 * Version ONE adds no directory level. Any other version adds Double.toString of its number,
	 * for example "2.0" for 2.0.
	 */
	private String getFilePath(final long id, final FileType fileType, final FileVersion fileVersion) {
		String filePath = WorkFileUtil.getPathByWorkId(id) + File.separator + WorkFileUtil.getDir(fileType);
		if (!FileVersion.ONE.equals(fileVersion)) {
			filePath = filePath + File.separator + Double.toString(fileVersion.getVersion());
		}
		return filePath;
	}

	/**
	 * Types without a case here, such as SOURCE, GRAPH and IMAGE, keep the original name
	 * unchanged.
	 */
	private String getFileNameByType(final String originalFileName, final FileType fileType) {
		if (StringUtils.isBlank(originalFileName)) {
			return "";
		}

		switch (fileType) {
		case USER:
			// XML and XML_SBT_API use the same suffix, as do the TURTLE and JSON pairs. Only the
			// directory from WorkFileUtil.getDir tells them apart.
			return getNameWithSuffix(originalFileName, USER_SUFFIX);
		case USER_EXCEL:
			return getNameWithSuffix(originalFileName, USER_EXCEL_SUFFIX);
		case META:
			return getNameWithSuffix(originalFileName, META_SUFFIX);
		case TEMPLATE:
			return getNameWithSuffix(originalFileName, TEMPLATE_SUFFIX);
		case TEMPLATE_EXCEL:
			return getNameWithSuffix(originalFileName, TEMPLATE_EXCEL_SUFFIX);
		case KML:
			return getNameWithSuffix(originalFileName, KML_SUFFIX);
		case N_TRIPLES:
			return getNameWithSuffix(originalFileName, N_TRIPLES_SUFFIX);
		case N_QUADS:
			return getNameWithSuffix(originalFileName, N_QUADS_SUFFIX);
		case HTML:
			return getNameWithSuffix(originalFileName, HTML_SUFFIX);
		case TURTLE:
			return getNameWithSuffix(originalFileName, TURTLE_SUFFIX);
		case JSON:
			return getNameWithSuffix(originalFileName, JSON_SUFFIX);
		case XML:
			return getNameWithSuffix(originalFileName, XML_SUFFIX);
		case JSON_SBT_API:
			return getNameWithSuffix(originalFileName, JSON_SBT_API_SUFFIX);
		case XML_SBT_API:
			return getNameWithSuffix(originalFileName, XML_SBT_API_SUFFIX);
		case TURTLE_SBT_API:
			return getNameWithSuffix(originalFileName, TURTLE_SBT_API_SUFFIX);
		default:
			return originalFileName;
		}
	}

	private String getResourceByType(final String originalFileName, final FileType fileType) {
		if (StringUtils.isBlank(originalFileName)) {
			return "";
		}

		switch (fileType) {
		case USER:
			return getNameWithOutSuffix(originalFileName, USER_SUFFIX);
		case USER_EXCEL:
			return getNameWithOutSuffix(originalFileName, USER_EXCEL_SUFFIX);
		case META:
			return getNameWithOutSuffix(originalFileName, META_SUFFIX);
		case TEMPLATE:
			return getNameWithOutSuffix(originalFileName, TEMPLATE_SUFFIX);
		case TEMPLATE_EXCEL:
			return getNameWithOutSuffix(originalFileName, TEMPLATE_EXCEL_SUFFIX);
		case KML:
			return getNameWithOutSuffix(originalFileName, KML_SUFFIX);
		case N_TRIPLES:
			return getNameWithOutSuffix(originalFileName, N_TRIPLES_SUFFIX);
		case N_QUADS:
			return getNameWithOutSuffix(originalFileName, N_QUADS_SUFFIX);
		case HTML:
			return getNameWithOutSuffix(originalFileName, HTML_SUFFIX);
		case TURTLE:
			return getNameWithOutSuffix(originalFileName, TURTLE_SUFFIX);
		case JSON:
			return getNameWithOutSuffix(originalFileName, JSON_SUFFIX);
		case XML:
			return getNameWithOutSuffix(originalFileName, XML_SUFFIX);
		case JSON_SBT_API:
			return getNameWithOutSuffix(originalFileName, JSON_SBT_API_SUFFIX);
		case XML_SBT_API:
			return getNameWithOutSuffix(originalFileName, XML_SBT_API_SUFFIX);
		case TURTLE_SBT_API:
			return getNameWithOutSuffix(originalFileName, TURTLE_SBT_API_SUFFIX);
		default:
			return originalFileName;
		}
	}

	/**
	 * Removes the suffix wherever it appears and as many times as it appears, not only at the end.
	 * Without it, the extension is removed by Utils.
	 */
	private String getNameWithOutSuffix(final String fileName, final String suffix) {
		if (StringUtils.isNotBlank(fileName)) {
			if (fileName.contains(suffix)) {
				return fileName.replace(suffix, "");
			}
			return removeExtention(fileName);
		}
		return "";
	}

	/**
	 * A name already ending in the suffix is kept as is, for example "a_meta.txt" for META.
	 * Otherwise the extension is replaced by the suffix.
	 */
	private String getNameWithSuffix(final String fileName, final String suffix) {
		if (StringUtils.isNotBlank(fileName)) {
			if (fileName.endsWith(suffix)) {
				return fileName;
			}
			return removeExtention(fileName) + suffix;
		}
		return "";
	}

	private String removeExtention(final String name) {
		return Utils.removeWorkFileExtention(name);
	}

	@Override
	public File getFile() {
		return this.file;
	}

}
