package org.elteren.service.entity.file;

import java.io.Serializable;
import java.util.List;

import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;

/**
 * プロジェクトファイル格納ルートの定義です。
 */
public interface Workspace extends Serializable {
    
    /**
     * ドキュメントファイルのリストを取得します。
     * 
     * @return ファイルのリスト
     * @deprecated
     */
    @Deprecated
    public List<WorkFile> listFiles();


    /**
     * ドキュメントファイルのリストを取得します。
     * 
     * @return ファイルのリスト
     */
    public List<WorkFile> listFiles(FileVersion fileVersion);

    
    /**
     * ドキュメントファイルのリストを取得します。
     * 
     * @return ファイルのリスト
     * @deprecated 
     */
    @Deprecated
    public List<WorkFile> listFiles(FileType fileType);


    /**
     * ドキュメントファイルのリストを取得します。
     * 
     * @return ファイルのリスト
     */
    public List<WorkFile> listFiles(FileType fileType, FileVersion fileVersion);
    
    /**
     * ドキュメントIDを取得します。
     * 
     * @return ドキュメントID
     */
    public long getWorkId();
}
