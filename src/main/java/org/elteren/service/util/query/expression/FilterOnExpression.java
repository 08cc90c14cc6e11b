/*
 * Renders "property OP value" with the value appended raw, neither quoted nor escaped, so the
 * value can name another property or a declared variable.
 */
package org.elteren.service.util.query.expression;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.util.query.filter.FilterStringOperator;

public class FilterOnExpression extends FilterSimpleExpression {

	/**
	 * Constructor
	 * 
	 * @param propertyName
	 * @param value
	 * @param op
	 */
	public FilterOnExpression(String propertyName, Object value, FilterStringOperator op) {
		super(propertyName, value, op);
	}
	
	protected String toString(String propertyName, Object value, FilterStringOperator op) {
		if(StringUtils.isNotBlank(propertyName) && 
				op != null && StringUtils.isNotBlank((String)value)){
				return	propertyName + op.getValue() + value.toString(); 
		}
		return "";
	}
}
