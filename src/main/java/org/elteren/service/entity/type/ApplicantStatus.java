package org.elteren.service.entity.type;

/**
 * The Enum ApplicantStatus represents the applicant status in group
 * 
 */
public enum ApplicantStatus {

	/** The Entry represents applicant has entered the group. */
	ENTRY,

	/** The Assign represents applicant is being assigned the work. */
	ASSIGN,

	/**
	 * The Reject represents applicant is being assigned the work but the
	 * applicant rejects. So, recruiter or application may delete the applicant
	 * or recruit another applicant from the group.
	 */
	REJECT
}
