package org.elteren.service.entity.type;

/**
 * The Enum of File source.
 * 
 */
public enum AttachmentFileSource {

	/** USER: Created by app builders. */
	USER("user"),

	/** SYSTEM: Created by the system and asset library. */
	SYSTEM("system"),

	/** PUBLIC: File shared between all app and assets. */
	PUBLIC("public"),

	/** NEWFILE: Uploaded by api users. */
	NEWFILE("newfile");

	/** The source. */
	private String source;

	/**
	 * Instantiates a new file source.
	 * 
	 * @param source
	 *            the source
	 */
	private AttachmentFileSource(String source) {
		// The stored value is the lowercase key, which is different from the constant name.
		this.source = source;
	}

	/**
	 * Gets the file source.
	 * 
	 * @return the file source
	 */
	public String getValue() {
		return source;
	}

	/**
	 * Gets the value.
	 * 
	 * @param source
	 *            the source
	 * @return the value
	 */
	public static AttachmentFileSource getValue(String source) {
		// Compares against the lowercase key, not the constant name, and the match is
		// case-sensitive. "user" gives USER, while "USER" and null give null.
		for (AttachmentFileSource fileSource : AttachmentFileSource.values()) {
			if (fileSource.source.equals(source)) {
				return fileSource;
			}
		}

		return null;
	}
}
