/*
 * Builds a filter fragment "(collection.contains(var)...)" in a buffer, appending one equality
 * condition per eq call joined by the AND operator's text, and wraps the whole text in parentheses
 * when rendered.
 */
package org.elteren.service.util.query.expression;

import org.elteren.service.util.query.filter.FilterRestriction;
import org.elteren.service.util.query.filter.FilterStringOperator;

public class FilterContainsExpression extends FilterSimpleExpression {

	private StringBuilder sb = new StringBuilder();
	
	/**
	 * Constructor
	 * 
	 * @param collection
	 * @param var
	 */
	public FilterContainsExpression(String collection, String var) {
		// The superclass gets a null name and value, so its fields play no part; the rendered text
		// comes only from sb.
		super(null, null);
		sb.append(collection + ".contains(" + var + ")");
	}

	/**
	 * @param propertyName
	 * @param value
	 * 
	 * @return FilterContainsExpression
	 */
	public FilterContainsExpression eq(String propertyName, Object value){
		sb.append(FilterStringOperator.AND.getValue());
		// Returns this so calls chain, and each call appends the AND text before the restriction's
		// rendering.
		sb.append(FilterRestriction.eq(propertyName, value).toString());
		return this;
	}
	
	@Override
	public String toString(){
		return "(" + sb.toString() + ")";
	}
}
