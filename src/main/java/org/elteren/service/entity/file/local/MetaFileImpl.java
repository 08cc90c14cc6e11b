/*
 * Represents a metadata file kept locally under a per-type folder of the file root, and fixes its
 * location once at construction. The constructor asks MetaFileUtil for the folder of the file
 * type, then joins the name to that folder and checks that the result stays inside it. Create,
 * open, exists and delete hand that File to the matching helpers inherited from FileImpl.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.elteren.service.entity.file.MetaFile;
import org.elteren.service.entity.type.FileType;

public class MetaFileImpl extends FileImpl implements MetaFile {

	/** SVUID */
	private static final long serialVersionUID = 6624430796601558951L;
	/** ファイル名 */
	private final String fileName;
	/** ファイルタイプ */
	private final FileType fileType;
	/** ファイルオブジェクト */
	private final File file;

	/**
	 * コンストラクタ。
	 */
	public MetaFileImpl(String fileName, FileType fileType) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.file = resolveInDirectory(MetaFileUtil.getPathByFileType(fileType), fileName);
	}

	/**
	 * ディレクトリ配下のファイルを取得する
	 * @param dirPath ディレクトリパス
	 * @param name ファイル名
	 * @return ファイルオブジェクト
	 */
	private static File resolveInDirectory(final String dirPath, final String name) {
		File dir = new File(dirPath);
		File target = new File(dir, name);
		Path base = dir.toPath().toAbsolutePath().normalize();
		// Both paths are made absolute and normalized before comparing, so a name such as
		// "../other" resolves outside the folder and raises IllegalArgumentException, while
		// "sub/a" is accepted.
		if (!target.toPath().toAbsolutePath().normalize().startsWith(base)) {
			throw new IllegalArgumentException("invalid file name: " + name);
		}
		return target;
	}

	@Override
	public OutputStream create() throws IOException {
		return create(file);
	}

	@Override
	public InputStream open() throws IOException {
		return open(file);
	}

	@Override
	public boolean exists() {
		return exists(file);
	}

	@Override
	public boolean delete() {
		return delete(file);
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public FileType getFileType() {
		return fileType;
	}

	@Override
	public long getSize() {
		// File.length reports 0 when the file does not exist.
		return file.length();
	}

}
