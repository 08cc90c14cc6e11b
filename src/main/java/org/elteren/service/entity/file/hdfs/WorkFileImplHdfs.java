/*
 * Represents a work file by a numeric work id and a file name. The workspace is looked up through
 * FileAccessor and the string id through Utils, both from that numeric id. The stream, existence,
 * deletion, type, version, size and File accessors return fixed values (null, false or 0).
 */
package org.elteren.service.entity.file.hdfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.file.Workspace;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;
import org.elteren.service.util.Utils;

public class WorkFileImplHdfs implements WorkFile {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8110461624589147526L;

    /** ドキュメントID */
    private final long workId;

    /** ファイル名 */
    private final String fileName;
    
    /**
     * コンストラクタです。
     * @param workId ドキュメントID
     * @param fileName ファイル名
     */
    WorkFileImplHdfs(long workId, String fileName) {
        // The constructor is package-private, so instances are created only from code in this
        // package.
        this.workId   = workId;
        this.fileName = fileName;
    }

    @Override
    public OutputStream create() throws IOException {
        return null;
    }

    @Override
    public InputStream open() throws IOException {
        return null;
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public Workspace getWorkspace() {
        // Each call asks FileAccessor for the workspace by id; no workspace is held in this
        // object.
        return FileAccessor.getWorkspace(this.workId);
    }

    @Override
    public String getWorkId() {
        return Utils.getWorkId(this.workId);
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public FileType getFileType() {
        return null;
    }

    @Override
    public FileVersion getFileVersion() {
        return null;
    }

    @Override
    public String getResource() {
        // The resource name is the file name itself.
        return this.fileName;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public long getId() {
        return this.workId;
    }

    @Override
    public File getFile() {
        return null;
    }
}
