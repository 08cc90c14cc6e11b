/*
 * Builds a workspace path by appending the work id to FileAccessor's root path with no separator
 * in between, e.g. id 42 gives root + "42".
 */
package org.elteren.service.entity.file.hdfs;

import org.elteren.service.accessor.file.FileAccessor;

public class WorkFileUtil {
    /**
     * Workspaceパスを取得する。
     * 
     * @param workId
     * @return String
     */
    static String getPathByWorkId(long workId) {

        return FileAccessor.getRootPath() + workId;
    }
    
}
