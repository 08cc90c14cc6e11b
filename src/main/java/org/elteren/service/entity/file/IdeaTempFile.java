package org.elteren.service.entity.file;

/**
 * アイデア関連の一時ファイルの定義です。
 */
public interface IdeaTempFile extends IdeaFile {
    /**
     * セッションIDを取得する。
     * 
     * @return セッションID
     */
    public String getSessionId();
}
