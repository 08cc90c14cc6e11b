/*
 * Maps the strings own, work and category to constants. getType matches ignoring case and returns
 * OWN for unknown or null text.
 */
package org.elteren.service.entity.db.idea;

public enum IdeaTagSource {
	OWN("own"),
	WORK("work"),
	CATEGORY("category");

	private String ideaTagSource;
	
	private IdeaTagSource(String type) {
		ideaTagSource = type;
	}
	
	public String getValue() {
		return ideaTagSource;
	}
	
	public static IdeaTagSource getType(String source) {
		for (IdeaTagSource tagSource : IdeaTagSource.values()) {
			if (tagSource.getValue().equalsIgnoreCase(source)) {
				return tagSource;
			}
		}
		return OWN;
	}
}
