package org.elteren.service.entity.file;

import org.elteren.service.entity.type.AppFileType;

/**
 * App関連ファイルの定義です。
 */
public interface AppFile extends AbstractFile {

    /**
     * AppID（数値）を取得します。
     * 
     * @return AppID
     */
    public long getId();


    /**
     * AppID（Workspace形式）を取得します。
     * 
     * @return AppID
     */
    public String getAppId();

    /**
     * ファイルタイプを取得します。
     * 
     * @return ファイル区分
     */
    public AppFileType getFileType();
}
