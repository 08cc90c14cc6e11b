package org.elteren.service.util.query.expression;

import org.apache.commons.lang3.StringUtils;

public class FilterLikeExpression extends FilterSimpleExpression {

	/**
	 * Constructor - default use the anywhere match mode
	 * 
	 * @param propertyName
	 * @param value
	 */
	public FilterLikeExpression(String propertyName, String value) {
		this(propertyName, value, FilterMatchMode.ANYWHERE);
	}

	/**
	 * Constructor 
	 * 
	 * @param propertyName
	 * @param value
	 * @param matchMode
	 */
	public FilterLikeExpression(String propertyName, String value, FilterMatchMode matchMode) {
		// Wildcards are added at construction, so the stored value is already the regex pattern.
		// A null value stays null and renders as "", so it adds no condition.
		super(propertyName, value == null ? null : matchMode.toMatchString(value));
	}
	
	@Override
	public String toString() {
		// Case-sensitive, e.g. "name.matches('.*ab.*')".
		return value == null ? "" : propertyName + ".matches('" + escapeLiteral(value) + "')";
	}

	private static String escapeLiteral(Object value){
		return StringUtils.replaceEach(String.valueOf(value), new String[]{"\\", "'"}, new String[]{"\\\\", "\\'"});
	}
}
