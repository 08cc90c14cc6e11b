package org.elteren.service.entity.db.idea.item;

/**
 * Status of an {@link IdeaItem}.
 */
public enum IdeaItemStatus {

	/**
	 * Pending
	 */
	PENDING("pending"),

	/**
	 * Approved
	 */
	APPROVE("approve"),

	/**
	 * Rejected
	 */
	REJECTED("rejected");

	private String status;

	/**
	 * Constructor
	 * @param status status
	 */
	IdeaItemStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the current status
	 */
	public String getValue() {
		return status;
	}
	
	/**
	 * @param status status
	 * @return the matched status, or PENDING if none matches
	 */
	public static IdeaItemStatus getStatus(String status){
		// Matching ignores case, so "Approve" finds APPROVE. Null or any unknown text falls back
		// to PENDING.
		for (IdeaItemStatus ideaItemStatus : IdeaItemStatus.values()) {
			if(ideaItemStatus.getValue().equalsIgnoreCase(status)){
				return ideaItemStatus;
			}
		}
		
		return IdeaItemStatus.PENDING;
	}
}
