package org.elteren.service.entity.type;

/**
 * The Enum ExpressionType contains different expression type for query filter.
 * 
 */
public enum ExpressionType {

	/**
	 * The two kinds of value a filter expression can hold: text or number.
	 */
	STRING,
	NUMERIC

}
