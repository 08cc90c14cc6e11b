/*
 * Renders a case-insensitive match against any of several patterns. Each input string is turned
 * into a regex by the match mode at construction, and toString joins one
 * "property.matches('(?i)pattern')" term per value with " || " inside parentheses.
 */
package org.elteren.service.util.query.expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilterILikeInExpression extends FilterSimpleExpression {

	public Collection<? extends Object> values;

	public FilterILikeInExpression(String propertyName, Collection<String> values){
		this(propertyName, values, FilterMatchMode.ANYWHERE);
	}
	
	public FilterILikeInExpression(String propertyName, Collection<String> values, FilterMatchMode matchMode){
		super(propertyName);
		List<String> matchValues = new ArrayList<String>();
		// The collection must not be null, since iterating a null reference throws
		// NullPointerException.
		for(String o : values){
			matchValues.add(matchMode.toMatchString(o));
		}
		this.values = matchValues;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		int index = 0;
		// An empty list renders as "" and adds no condition; values ["a","b"] with ANYWHERE on p
		// give "(p.matches('(?i).*a.*') || p.matches('(?i).*b.*'))".
		if(values != null && values.size() > 0){
			sb.append("(");
			for(Object value : values){
				if(index > 0) sb.append(" || ");
				sb.append(propertyName + ".matches('(?i)" + escapeLiteral(value) + "')");
				index++;
			}
			sb.append(")");
		}
		return sb.toString(); 
	}

	/**
	 * One pass doubles each backslash and puts a backslash before each single quote, so the text
	 * stays inside its quoted literal.
	 */
	private static String escapeLiteral(Object value){
		return StringUtils.replaceEach(String.valueOf(value), new String[]{"\\", "'"}, new String[]{"\\\\", "\\'"});
	}
}
