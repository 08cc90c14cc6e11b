/*
 * Gives each idea-item kind its own lowercase discriminator string. getType looks a string up
 * ignoring case and returns TEXT for unmatched or null input, so an unrecognised value maps to a
 * text item rather than failing.
 */
package org.elteren.service.entity.db.idea.item;

public enum IdeaItemDiscriminatorTypes {
	IMAGE("ideaitemimage"),
	PAPER("ideaitempaper"),
	TEXT("ideaitemtext"),
	URL("ideaitemurl"),
	DATA("ideaitemurldata"),
	APP("ideaitemurlapp"),
	MOVIE("ideaitemmovie"),
	SLIDE("ideaitemslide"),
	IDEA("ideaitemidea"),
	CODE("ideaitemcode");

	private String discriminatorType;
	
	private IdeaItemDiscriminatorTypes(String type) {
		discriminatorType = type;
	}
	
	public String getValue() {
		return discriminatorType;
	}
	
	public static IdeaItemDiscriminatorTypes getType(String type) {
		for (IdeaItemDiscriminatorTypes discriminatorType : IdeaItemDiscriminatorTypes.values()) {
			if (discriminatorType.getValue().equalsIgnoreCase(type)) {
				return discriminatorType;
			}
		}
		return TEXT;
	}
}
