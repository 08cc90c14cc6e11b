package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.elteren.service.util.Utils;

/**
 * ファイルの実装基底クラスです。
 */
public abstract class FileImpl {
    
    /** 
     * ファイルを作成します。
     * 
     * @param file ファイル
     * @return 出力ストリーム
     */
    protected OutputStream create(File file) throws IOException {
        WorkFileUtil.createFile(file);
        return Utils.getFileOutputStream(file);
    }

    /** 
     * ファイルを開きます。
     *
     * @param file ファイル
     * @return 入力ストリーム
     */
    protected InputStream open(File file) {
        return Utils.getFileInputStream(file);
    }

    /** 
     * ファイルの存在をチェックします。
     *
     * @param file ファイル
     * @return true 存在する
     */
    protected boolean exists(File file) {
        return file.exists();
    }

    /** 
     * ファイルを削除します。
     * 
     * @param file ファイル
     * @return true 削除完了
     */
    protected boolean delete(File file) {
        // File.delete returns false instead of throwing when the file is missing or cannot be
        // removed, and it removes a folder only when the folder is empty.
        return file.delete();
    }
}
