/*
 * Renders the null check "property == null" from the property name alone, ignoring any value or
 * operator.
 */
package org.elteren.service.util.query.expression;

public class FilterNullExpression extends FilterSimpleExpression {
	
	public FilterNullExpression(String propertyName) {
		super(propertyName);
	}
	
	@Override
	public String toString() {
		return propertyName + " == null";
	}
}
