/*
 * Maps file types to folder names beneath the accessor's root path. Only GRAPH is registered, as
 * "graph".
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.type.FileType;

final class MetaFileUtil{

	/** ファイルフォルダ名マップ */
	private static final Map<FileType, String> DIRNAMES = new HashMap<FileType, String>();

	static {
		/*
		 * DIRNAMES
		 */
		DIRNAMES.put(FileType.GRAPH, "graph");
	}

	/**
	 * コンストラクタ。
	 */
	private MetaFileUtil() {

	}

	/**
	 * メタファイルタイプからパス名を取得する
	 * @param fileType ファイルタイプ
	 * @return パス名
	 */
	static String getPathByFileType(final FileType fileType) {

		// For GRAPH this yields the root path, the platform separator, then "graph". For any other
		// type getDir returns null, and string concatenation turns it into "null".
		return FileAccessor.getRootPath() + File.separator + getDir(fileType);
	}

	/**
	 * メタファイルタイプからフォルダ名取得
	 * @param fileType ファイルタイプ
	 * @return ディレクトリ名
	 */
	static String getDir(final FileType fileType) {
		return DIRNAMES.get(fileType);
	}

}
