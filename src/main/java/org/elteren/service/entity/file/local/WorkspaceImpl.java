package org.elteren.service.entity.file.local;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.file.Workspace;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;

/**
 * ワークスペース一覧インターフェース実装クラス。
 */
public class WorkspaceImpl implements Workspace {

	/** SVUID */
	private static final long serialVersionUID = 6292348663069335650L;

	/** ワークID */
	private final long workId;

	/**
	 * ワークスペースインスタンスを生成する
	 * @param workId ワークID
	 */
	public WorkspaceImpl(final long workId) {
		this.workId = workId;
	}

	@Override
	public List<WorkFile> listFiles() {
		return listFiles(FileVersion.ONE);
	}

	@Override
	public List<WorkFile> listFiles(final FileVersion fileVersion) {

		// isDirectory below guards against a missing work folder, and the method then returns an
		// empty list.
		File dir = new File(WorkFileUtil.getPathByWorkId(workId));

		List<WorkFile> fileList = new ArrayList<WorkFile>();

		if (dir.isDirectory()) {
			// workIdディレクトリからファイル種別単位へ
			// The type folders, so those of KML, TURTLE, JSON and XML are read below their version segment.
			for (String dirName : new HashSet<String>(WorkFileUtil.DIRNAMES.values())) {

				// ファイルタイプ
				FileType fileType = WorkFileUtil.getFileType(dirName);

				// ファイルフォルダ
				File file = new File(dir, dirName);

				if (fileType != null && file.isDirectory()) {
					// 各ファイルタイプのファイル単位へ
					for (String fileName : file.list()) {
						// Names come from the type folder but are resolved with the
						// requested version, so only files that exist at that version are kept.
						// Excel files share the folder of their plain type and are named by their own type.
						WorkFile workFile = FileAccessor.getWorkFile(workId, fileName, FileType.getTypeByFileName(fileType, fileName), fileVersion);
						if ((workFile != null) && workFile.getFile().isFile()) {
							fileList.add(workFile);
						}
					}
				}
			}
		}

		return fileList;
	}

	@Override
	public List<WorkFile> listFiles(final FileType fileType) {
		return listFiles(fileType, FileVersion.ONE);
	}

	@Override
	public List<WorkFile> listFiles(final FileType fileType, final FileVersion fileVersion) {

		File dir = new File(WorkFileUtil.getPathByWorkId(workId));
		// For KML, TURTLE, JSON and XML this directory already includes the TWO version segment.
		File file = new File(dir, WorkFileUtil.getDir(fileType));

		List<WorkFile> fileList = new ArrayList<WorkFile>();

		if (file.exists()) {
			// 各ファイルタイプのファイル単位へ
			for (String fileName : file.list()) {
				final WorkFile workFile = FileAccessor.getWorkFile(workId, fileName, fileType, fileVersion);
					if ((workFile != null) && workFile.getFile().isFile()) {
						fileList.add(workFile);
				}
			}
		}

		return fileList;
	}

	@Override
	public long getWorkId() {
		return workId;
	}

}
