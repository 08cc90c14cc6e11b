package org.elteren.service.entity.type;

/**
 * The Enum FieldJDOQLOperator. This contains different types of JDOQL
 * operators.
 * 
 */
public enum FieldJDOQLOperator {

	/** The == operator. */
	EQUAL,

	/** The != operator. */
	NOT_EQUAL,

	/** The >= operator. */
	GREATER_TAHN_OR_EQUAL,

	/** The <= operator. */
	LESS_TAHN_OR_EQAUL,

	/** The > operator. */
	GREATER_THAN,

	/** The < operator. */
	LESS_THAN,

	/** The .matches() operator. */
	LIKE,

	/** The .matches(), !() operator. */
	UNLIKE;

}
