/*
 * Local-disk file belonging to an app. The constructor resolves the File once as app folder, type
 * folder and name through AppFileUtil, and rejects names that would escape the type folder. The
 * stream, existence, deletion and size calls then act on that fixed File. The String-id
 * constructor first converts the id with Utils.getAppId.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.text.ParseException;

import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.type.AppFileType;
import org.elteren.service.util.Utils;

public class AppFileImpl implements AppFile {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3016651292555228056L;

    /** アプリID */
    private final long id;

    /** ファイル名 */
    private final String fileName;

    /** ファイル区分 */
    private final AppFileType fileType;

    /** ルートパス */
    private final File file;

    /**
     * コンストラクタです。
     * 
     * @param id アプリID
     * @param fileName ファイル名
     * @param fileType ファイル区分
     */
    public AppFileImpl(long id, String fileName, AppFileType fileType) {

        this.id       = id;
        this.fileName = fileName;
        this.fileType = fileType;
        // The folder is built by string concatenation; if the type has no entry in AppFileUtil,
        // getDir returns null and that path segment reads "null".
        this.file = resolveInDir(new File(AppFileUtil.getPathByAppId(id) + File.separator + AppFileUtil.getDir(fileType)), fileName);
    }

    /**
     * 格納先フォルダ内のファイルを取得します。
     *
     * @param dir 格納先フォルダ
     * @param name ファイル名
     * @return ファイル
     */
    private static File resolveInDir(File dir, String name) {
        File target = new File(dir, name);
        // Both paths are made absolute and normalized before comparing, so a name like "../x"
        // lands outside dir and is refused with IllegalArgumentException, while "a/../b" stays
        // inside and is accepted.
        Path base = dir.toPath().toAbsolutePath().normalize();
        if (!target.toPath().toAbsolutePath().normalize().startsWith(base)) {
            throw new IllegalArgumentException("invalid file name: " + name);
        }
        return target;
    }

    /**
     * コンストラクタです。
     * 
     * @param id autherKey
     * @param fileName ファイル名
     * @param fileType ファイル区分
     */
    public AppFileImpl(String id, String fileName, AppFileType fileType)
        throws ParseException {
        this(Utils.getAppId(id), fileName, fileType);
    }

    @Override
    public OutputStream create() throws IOException {
        // createFile makes any missing parent folders and an empty file first; its failures are
        // only logged, not thrown.
        AppFileUtil.createFile(file);
        return Utils.getFileOutputStream(file);
    }

    @Override
    public InputStream open() throws IOException {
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
    public long getId() {
        return this.id;
    }

    @Override
    public String getAppId() {
        return Utils.getAppId(id);
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public AppFileType getFileType() {
        return this.fileType;
    }

    @Override
    public long getSize() {
        return this.file.length();
    }
}
