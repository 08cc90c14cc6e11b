package org.elteren.service.entity.file;

/**
 * アイデア詳細アイテム関連の一時ファイルの定義です。
 */
public interface IdeaItemTempFile extends IdeaTempFile {

}
