package org.elteren.service.entity.file;

import java.io.File;
import java.io.IOException;

/**
 * アイデア関連ファイル（一時ファイル以外）の表示です。
 */
public interface IdeaFile extends AbstractFile {

    /**
     * アップロードファイルを作成します。
     * 
     * @param uploadedFile アップロードファイル
     * @throws IOException
     */
    public void create(File uploadedFile) throws IOException;
    
    /**
     * フォルダを削除します。
     */
    public void deleteDirectory() throws IOException;
}
