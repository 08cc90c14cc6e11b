package org.elteren.service.util.query;

/**
 * Selects whether declare() adds variable or parameter declarations.
 */
public enum LinkQueryDeclareType {

	VARIABLE, //variable declaration
	PARAMETER //parameter declaration
}
