/*
 * Company-related file whose constructor stores neither argument. Each method returns a constant
 * (null, false or 0) whatever the state, so no disk access happens through this class.
 */
package org.elteren.service.entity.file.local;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.elteren.service.entity.file.CompanyFile;

public class CompanyFileImpl implements CompanyFile {

	private static final long serialVersionUID = -819066025900516686L;
	
	/** 画像名 */
	private final String IMAGE_NAME = "profile";
	private String filePath;
	
	/**
	 * コンストラクタです。
	 * @param companyId	企業ID
	 * @param basePath	基底パス
	 */
	public CompanyFileImpl(long companyId, String basePath) {
		
	}
	
	@Override
	public OutputStream create() throws IOException {
		return null;
	}

	@Override
	public InputStream open() throws IOException {
		return null;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public long getSize() {
		return 0;
	}

}
