/*
 * Tag types are keyed by lowercase strings. getType ignores case, so "CITY" gives CITY, and
 * anything unmatched, null included, gives NORMAL.
 */
package org.elteren.service.entity.db.idea;

public enum IdeaTagType {
	CATEGOTY("categoty"),
	NORMAL("normal"),
	CITY("city");

	private String ideaTagType;
	
	private IdeaTagType(String type) {
		ideaTagType = type;
	}
	
	public String getValue() {
		return ideaTagType;
	}
	
	public static IdeaTagType getType(String type) {
		for (IdeaTagType tagType : IdeaTagType.values()) {
			if (tagType.getValue().equalsIgnoreCase(type)) {
				return tagType;
			}
		}
		return NORMAL;
	}
}
