package org.elteren.service.entity.file;

/**
 * ダウンロードログファイルの定義です。
 */
public interface DownloadCountFile extends AbstractFile {
}
