package org.elteren.service.entity.file;

/**
 * 企業関連ファイルの定義です。
 */
public interface CompanyFile extends AbstractFile {
	
}
