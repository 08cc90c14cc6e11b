package org.elteren.service.entity.type;

/**
 * The Enum ApplicantEnglishLevel represents English skill level of user.
 * 
 */
public enum ApplicantEnglishLevel {

	/** The Beginner represents beginner English skill */
	BEGINNER,

	/** The Intermediate represents intermediate English skill */
	INTERMEDIATE,

	/** The Expert represents expert English skill */
	EXPERT
}
