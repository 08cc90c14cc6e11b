package org.elteren.service.util.query.expression;

import org.apache.commons.lang3.StringUtils;

public class FilterILikeExpression extends FilterLikeExpression {

	/**
	 * Constructor - default use the anywhere match mode
	 * 
	 * @param propertyName
	 * @param value
	 */
	public FilterILikeExpression(String propertyName, String value) {
		super(propertyName, value, FilterMatchMode.ANYWHERE);
	}
	
	/**
	 * Constructor 
	 * 
	 * @param propertyName
	 * @param value
	 * @param matchMode
	 */
	public FilterILikeExpression(String propertyName, String value, FilterMatchMode matchMode) {
		super(propertyName, value, matchMode);
	}

	@Override
	public String toString() {
		// "(?i)" makes the regex case-insensitive. value already carries the match-mode wildcards
		// from the superclass constructor.
		return value == null ? "" : propertyName + ".matches('(?i)" + escapeLiteral(value) + "')";
	}

	private static String escapeLiteral(Object value){
		// Escapes backslash and single quote so the value stays inside the quoted literal, e.g.
		// O'Brien becomes O\'Brien.
		return StringUtils.replaceEach(String.valueOf(value), new String[]{"\\", "'"}, new String[]{"\\\\", "\\'"});
	}
}
