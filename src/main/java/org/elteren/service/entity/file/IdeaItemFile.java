package org.elteren.service.entity.file;

/**
 * アイデア詳細アイテム関連ファイルの定義です。
 */
public interface IdeaItemFile extends IdeaFile {
	
}
