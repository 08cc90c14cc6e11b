/*
 * Renders membership as an OR of single comparisons, one per value, each built by the superclass
 * toString with the given operator and the whole wrapped in parentheses.
 */
package org.elteren.service.util.query.expression;

import java.util.Collection;

import org.elteren.service.util.query.filter.FilterStringOperator;

public class FilterInExpression extends FilterSimpleExpression {

	public Collection<? extends Object> values;
	
	public FilterInExpression(String propertyName, Collection<? extends Object> values, FilterStringOperator op){
		super(propertyName);
		this.values = values;
		this.op = op;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		int index = 0;
		// Null values render as "", and an empty list as "(1 == 0)", which matches no row.
		if(values != null && values.size() == 0) sb.append("(1 == 0)");
		if(values != null && values.size() > 0){
			sb.append("(");
			for(Object value : values){
				if(index > 0) sb.append(" || ");
				// Values [1, 2] on "id" give "(id OP 1 || id OP 2)", where OP is the operator's
				// text; numbers stay unquoted.
				sb.append(toString(propertyName, value, op));
				index++;
			}
			sb.append(")");
		}
		return sb.toString(); 
	}
}
