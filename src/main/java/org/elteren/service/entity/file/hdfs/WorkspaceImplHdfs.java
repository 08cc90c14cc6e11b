/*
 * Workspace identified only by a numeric work id fixed at construction; the four listFiles
 * variants return null, and getWorkId returns the stored id.
 */
package org.elteren.service.entity.file.hdfs;

import java.util.List;

import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.file.Workspace;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;

public class WorkspaceImplHdfs implements Workspace {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 5051523841475736502L;

    /** project_id */
    private final long workId;
    
    /**
     * コンストラクタです。
     * 
     * @param workId
     */
    WorkspaceImplHdfs(long workId) {
        // Package-private constructor, so instances come only from code in this package.
        this.workId = workId;
    }
    
    @Override
    public List<WorkFile> listFiles() {
        return null;
    }

    @Override
    public List<WorkFile> listFiles(FileVersion fileVersion) {
        return null;
    }

    @Override
    public List<WorkFile> listFiles(FileType fileType) {
        return null;
    }

    @Override
    public List<WorkFile> listFiles(FileType fileType, FileVersion fileVersion) {
        return null;
    }
    
    /**
     * Unlike WorkFile.getWorkId, which returns a String, this returns the raw numeric id.
     */
    @Override
    public long getWorkId() {
        return this.workId;
    }
}
