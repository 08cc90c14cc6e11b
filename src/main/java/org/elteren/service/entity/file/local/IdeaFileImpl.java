/*
 * Local file or folder for an idea: filePath names the idea's folder, or a type subfolder of it,
 * and fileName, when set, a file inside that folder. Each file operation except deleteDirectory
 * resolves the File afresh through getFile, which refuses names that escape the folder. With no
 * file name, the folder itself is the target. Subclasses replace the folder through setFilePath,
 * and later calls pick that up because no File is kept.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.type.IdeaFileType;
import org.elteren.service.util.Utils;

public class IdeaFileImpl implements IdeaFile {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1058235328951601338L;

    /** ファイル名 */
    private String fileName;

    /** ルートパス、ファイル種別の文字列、ドキュメント種別の文字列を結合したパス */
    private String filePath;

    /**
     * コンストラクタです。
     *
     * @param ideaId アイデアID
     * @param fileName ファイル名
     * @param fileType ファイル種別
     */
    public IdeaFileImpl(long ideaId, String fileName, IdeaFileType fileType) {
        this.fileName = fileName;
        this.filePath = IdeaFileUtil.getPathByIdeaId(ideaId, fileType);
    }

    /**
     * コンストラクタです。
     * @param ideaId アイデアID
     */
    public IdeaFileImpl(long ideaId) {
        this.fileName = null;
        // With no file name, exists, delete and getSize apply to the idea's root folder;
        // File.delete succeeds on a folder only when it is empty.
        this.filePath = IdeaFileUtil.getPathByIdeaId(ideaId);
    }

    @Override
    public OutputStream create() throws IOException {

        // ファイルを生成する。
        IdeaFileUtil.createFile(this.getFile());

        // アウトプットストリームを生成する。
        return Utils.getFileOutputStream(this.getFile());
    }

    @Override
    public InputStream open() throws IOException {
        return Utils.getFileInputStream(getFile());
    }

    @Override
    public boolean exists() {
        return this.getFile().exists();
    }

    @Override
    public boolean delete() {
        // deleteFile returns false for a missing file and logs a SecurityException instead of
        // throwing.
        return IdeaFileUtil.deleteFile(this.getFile());
    }

    @Override
    public String getFileName() {
        // Taken from the resolved File, so with no file name this is the folder's last path
        // element.
        return this.getFile().getName();
    }

    @Override
    public long getSize() {
        return this.getFile().length();
    }

    /**
     * アップロードファイルを生成します。
     * 
     * @param uploadedFile
     * @throws IOException
     */
    public void create(File uploadedFile) throws IOException {
        //ファイルを生成する
        IdeaFileUtil.createFile(this.getFile());
        //アウトプットストリームを生成する。
        OutputStream os = Utils.getFileOutputStream(this.getFile());
        //インプットストリーム
        InputStream is = Utils.getFileInputStream(uploadedFile);

        // ファイルをコピー
        Utils.write(is, os);
    }
    
    /**
     * フォルダ自体を削除します。
     * 
     * @throws IOException
     */
    public void deleteDirectory() throws IOException {
        File folder = new File(this.filePath);
        // Uses filePath directly; forceDelete removes the folder and its contents recursively and
        // throws if it is missing or cannot be deleted.
        FileUtils.forceDelete(folder);
    }

    /** 
     * ファイルのパスを取得します。
     *
     * @return ファイル
     */
    private File getFile() {

        File file = null;
        if (this.fileName == null) {
            file = new File(this.filePath);
        } else {
            file = new File(this.filePath, this.fileName);
            // Containment is checked on absolute normalized paths, so a name such as "../other" is
            // rejected with IllegalArgumentException by every call that resolves the file.
            Path base = new File(this.filePath).toPath().toAbsolutePath().normalize();
            if (!file.toPath().toAbsolutePath().normalize().startsWith(base)) {
                throw new IllegalArgumentException("invalid file name: " + this.fileName);
            }
        }

        return file;
    }

    /**
     * ファイルパスを設定します。
     *
     * @param filePath filePath セットする filePath
     */
    protected void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
