/*
 * Renders exclusion as an AND of not-equal comparisons, one per value, in parentheses; a null or
 * empty collection renders as "" and adds no condition.
 */
package org.elteren.service.util.query.expression;

import java.util.Collection;

import org.elteren.service.util.query.filter.FilterStringOperator;

public class FilterNotInExpression extends FilterSimpleExpression {

	public Collection<? extends Object> values;
	
	public FilterNotInExpression(String propertyName, Collection<? extends Object> values){
		super(propertyName);
		this.values = values;
		// The operator is fixed here, so values [3, 4] on "id" give "(id OP 3 && id OP 4)", OP
		// being the not-equal operator's text.
		this.op = FilterStringOperator.NOT_EQUAL;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		int index = 0;
		if(values != null && values.size() > 0){
			sb.append("(");
			for(Object value : values){
				if(index > 0) sb.append(" && ");
				sb.append(toString(propertyName, value, op));
				index++;
			}
			sb.append(")");
		}
		return sb.toString(); 
	}
}
