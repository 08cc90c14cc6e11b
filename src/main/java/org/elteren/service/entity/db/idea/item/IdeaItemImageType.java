/*
 * Image origin, either a user-given URL or a user upload, each with a lowercase string form.
 * getType matches ignoring case and defaults to USER_UPLOAD when nothing matches.
 */
package org.elteren.service.entity.db.idea.item;

public enum IdeaItemImageType {
	USER_URL("userurl"),
	USER_UPLOAD("userupload");

	private String imageType;
	
	private IdeaItemImageType(String type) {
		imageType = type;
	}
	
	public String getValue() {
		return imageType;
	}
	
	public static IdeaItemImageType getType(String type) {
		for (IdeaItemImageType imageType : IdeaItemImageType.values()) {
			if (imageType.getValue().equalsIgnoreCase(type)) {
				return imageType;
			}
		}
		return USER_UPLOAD;
	}
}
