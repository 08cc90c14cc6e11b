package org.elteren.service.entity.type;

/**
 * The Enum ApplicationUserFileType represents several type of files after
 * compiling Application
 * 
 * @see ApplicationUserFile
 * 
 */
public enum ApplicationUserFileType {

	/** The JS. */
	JS,

	/** The CSS. */
	CSS,

	/** The HTML. */
	HTML,

	/** The RESULT. */
	RESULT,

	/** The ReadMe. */
	READ_ME,

}
