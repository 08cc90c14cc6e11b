package org.elteren.service.entity.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.elteren.service.entity.type.FileType;

/**
 * Metaファイルの定義です。
 */
public interface MetaFile extends Serializable {

    /** 
     * 出力ストリームを作成します。
     * 
     * @return 出力ストリーム
     * @throws IOException IOエラーが発生した場合 
     */
    public OutputStream create() throws IOException;

    /** 
     * 入力ストリームを開きます。
     *
     * @return 入力ストリーム
     * @throws IOException IOエラーが発生した場合 
     */
    public InputStream open() throws IOException;

    /** 
     * ファイルの存在判定を行います。
     *
     * @return true 存在する
     */
    public boolean exists();

    /** 
     * ファイルを削除します。
     * 
     * @return true 削除成功
     */
    public boolean delete();

    /**
     * ファイル名を取得します。
     * 
     * @return ファイル名
     */
    public String getFileName();
    
    /**
     * ファイル種別を取得します。
     *
     * @return ファイル種別
     */
    public FileType getFileType();

    /**
     * ファイルサイズを取得します。
     * 
     * @return ファイルサイズ
     */
    public long getSize();
}
