/*
 * Movie kinds each carry a lowercase code. getType matches a code case-insensitively, so "YouTube"
 * gives YOUTUBE, and anything unmatched, null included, gives OTHER.
 */
package org.elteren.service.entity.db.idea.item;

public enum IdeaItemMovieType {
	YOUTUBE("youtube"),
	OTHER("other");
	
	private String itemMovieType;
	IdeaItemMovieType(String type) {
		this.itemMovieType = type;
	}
	
	public String getValue(){
		return itemMovieType;
	}
	
	public static IdeaItemMovieType getType(String type){
		for (IdeaItemMovieType movieType : IdeaItemMovieType.values()) {
			if (movieType.getValue().equalsIgnoreCase(type)) {
				return movieType;
			}
		}
		return OTHER;
	}
}
