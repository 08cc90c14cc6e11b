package org.elteren.service.entity.type;

/**
 * The Enum JDOQLLogicalOperator. 
 */
public enum JDOQLLogicalOperator {
	
	/** The || operator. */
	OR("||"),
	
	/** The && operator. */
	AND("&&");

	/**
	 * Holds the JDOQL operator text placed between two filter terms.
	 */
	JDOQLLogicalOperator(String value) {
		this.value = value;
	}

	private String value;

	public String getValue() {
		return value;
	}
}
