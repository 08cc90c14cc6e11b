package org.elteren.service.entity.type;

/**
 * An enum class for sponsor discriminator type
 * 
 */
public enum SponsorDiscriminatorType {

	INDIVIDUAL("individual"),

	COMPANY("company"),

	;
	
	private String value;
	SponsorDiscriminatorType(String value) {
	    this.value = value;
	}

	public String getValue() {
	    return value;
	}
	
	/**
	 * Gets the sponsor discriminator type.
	 * 
	 * @param sponsorDiscriminator
	 *            the sponsor discriminator
	 * @return the type
	 */
	public static SponsorDiscriminatorType getType(String sponsorDiscriminator) {
		
		// Matching ignores case, so "Company" also gives COMPANY. An unknown or null value returns
		// null, so callers must check the result.
		for(SponsorDiscriminatorType sponsorDiscriminatorType : values()) {
			
			if (sponsorDiscriminatorType.getValue().equalsIgnoreCase(sponsorDiscriminator)) {
				
				return sponsorDiscriminatorType;
			}
		}
		
		return null;
	}
}
