package org.elteren.service.entity.type;

/**
 * The Enum AppFileType is to show what type of file has been uploaded.
 * 
 */
public enum AppFileType {

	/** The USER is to show the SourceFile of the application. */
	USER,

	/** The ASSET is to show the static file. */
	ASSET,

	/** The RESULT is to show the result file after compiling. */
	RESULT

}
