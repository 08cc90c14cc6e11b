package org.elteren.service.entity.type;

/**
 * The Enum IdeaFileType is used for saving different type of file used in Idea.
 * 
 * @see IdeaFile
 * 
 */
public enum IdeaFileType {

	/**
	 * The Image file is to save the real image file uploaded from API User.
	 */
	IMAGE,
	
	/**
	 * The Thumbnail file is to save the thumbnail image file of the IMAGE.
	 */
	THUMBNAIL,
	
	/**
	 * The Video file is to save the video.
	 */
	VIDEO,
	
	/**
	 * The Slide file is to save the slide.
	 */
	SLIDE
}
