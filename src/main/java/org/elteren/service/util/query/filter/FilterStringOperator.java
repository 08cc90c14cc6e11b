package org.elteren.service.util.query.filter;

/**
 * The operators that the filter builders write between operands. getValue is the text with its
 * surrounding spaces; getReplaceChar is a regular expression that matches that text.
 */
public enum FilterStringOperator {

	AND(" && ", " && "),
	OR(" || ", " \\|\\| "),
	EQUAL(" == ", " == "),
	NOT_EQUAL(" != ", " != "),
	GREATER_THAN(" > ", " > "),
	LESS_THAN(" < ", " < "),
	GREATER_THAN_OR_EQUAL(" >= ", " >= "),
	LESS_THAN_OR_EQUAL(" <= ", " <= ");

	private final String value;
	private final String replaceChar;

	private FilterStringOperator(String value, String replaceChar) {
		this.value = value;
		this.replaceChar = replaceChar;
	}

	public String getValue() {
		return value;
	}

	public String getReplaceChar() {
		return replaceChar;
	}
}
