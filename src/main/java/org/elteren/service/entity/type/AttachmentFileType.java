package org.elteren.service.entity.type;

/**
 * The Enum of File type.
 * 
 */
public enum AttachmentFileType {

	/** JS file type. */
	JS("js"),

	/** CSS file type. */
	CSS("css");

	/** The type. */
	private String type;

	/**
	 * Instantiates a new file type.
	 * 
	 * @param type
	 *            the type
	 */
	private AttachmentFileType(String type) {
		this.type = type;
	}

	/**
	 * Gets the file type.
	 * 
	 * @return the file type
	 */
	public String getValue() {
		return type;
	}

	/**
	 * Gets the value.
	 * 
	 * @param type
	 *            the type
	 * @return the value
	 */
	public static AttachmentFileType getValue(String type) {
		// Matches only the exact lowercase key: "js" gives JS. Any other text, including "JS" or
		// null, gives null.
		for (AttachmentFileType fileType : AttachmentFileType.values()) {
			if (fileType.type.equals(type)) {
				return fileType;
			}
		}

		return null;
	}
}
