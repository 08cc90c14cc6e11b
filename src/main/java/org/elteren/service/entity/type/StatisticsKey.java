package org.elteren.service.entity.type;

/**
 * An enum class for statistics keys
 * 
 **/
public enum StatisticsKey {

	// User count
	USER_COUNT,

	// Popularity count
	POPULARITY_COUNT,

	// Public work count
	PUBLIC_WORK_COUNT,

	// Limited work count
	LIMITED_WORK_COUNT,

	// Private work count
	PRIVATE_WORK_COUNT,

	// LOD work count
	LOD_WORK_COUNT,

	// Public file count
	PUBLIC_FILE_COUNT,

	// Limited file count
	LIMITED_FILE_COUNT,

	// Private file count
	PRIVATE_FILE_COUNT,

	// Public idea count
	PUBLIC_IDEA_COUNT,

	// Limited idea count
	LIMITED_IDEA_COUNT,

	// Private idea count
	PRIVATE_IDEA_COUNT,

	// Public App count
	PUBLIC_APP_COUNT,

	// Limited App count
	LIMITED_APP_COUNT,

	// Private App count
	PRIVATE_APP_COUNT,

	/**
	 * The semicolon after the trailing comma ends the constant list, so new keys go above it.
	 * Works, files, ideas and apps each have a public, limited and private count.
	 */
	;

}
