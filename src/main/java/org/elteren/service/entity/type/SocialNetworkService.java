package org.elteren.service.entity.type;

/**
 * Enum for all available Social Network Service.
 *
 */
public enum SocialNetworkService{
	
	FACEBOOK(1),
	TWITTER(2),
	GOOGLE_PLUS(3),
	LINKEDIN(4),
	GITHUB(5);
	
	/**
	 * The initial 0 is always overwritten by the constructor. Constants use ids 1 to 5, which must
	 * stay unique for getById.
	 */
	private int id = 0;

	/**
	 * Instantiates a new social network service.
	 *
	 * @param id the id of the SNS
	 */
	SocialNetworkService(int id) {
	    this.id = id;
	}

	/**
	 * Gets the id of the Social Network service.
	 *
	 * @return the id of the Social Network Service
	 */
	public int getId(){
	    return id;
	}
	
	/**
	 * Gets the social network service by id.
	 *
	 * @param id the id of the SNS
	 * @return the social network service if found, otherwise null
	 */
	public static SocialNetworkService getById(int id) {
	    for (SocialNetworkService sns : SocialNetworkService.values()) {
	        if (sns.getId() == id) {
	        	return sns;
	        }
	    }
	    // Unknown ids, including 0, return null.
	    return null;
	}
	
	
}
