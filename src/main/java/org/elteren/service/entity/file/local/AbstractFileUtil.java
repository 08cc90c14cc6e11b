/*
 * Static helpers shared by the local file utilities: one creates an empty file together with its
 * parent folders, the other deletes a file. Both log failures instead of throwing them.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

abstract public class AbstractFileUtil {

    private static final Logger LOGGER = Logger.getLogger(AbstractFileUtil.class);

    /**
     * ファイルを作成する。<BR>
     * 
     */
    static void createFile(File file) {
        // An existing file is left as it is, and no folders are made.
        if (file.exists()) {
            return;
        }

        try {
            // A false result from mkdirs counts only when the parent is missing; any failure is
            // logged, not rethrown, so callers are not told.
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                throw new IOException("error " + file.getAbsolutePath());
            }
            if (!file.createNewFile()) {
                throw new IOException("error " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * ファイルを削除する。
     * 
     * @param 必ず削除するファイルを指定する
     */
    static boolean deleteFile(File file) {

        boolean out = false;
        // A null or missing file yields false without attempting deletion.
        if (file != null && file.exists()) {
            // ファイルの削除
            try {
                out = file.delete();
            } catch (SecurityException e) {
                LOGGER.error(e.getMessage(), e);
                out = false;
            }
        }
        return out;
    }
}
