/*
 * Holds a property name, value and operator and renders them as one comparison string, or "" when
 * a part is missing. Subclasses reuse the protected toString(property, value, op) to render each
 * element of a collection with the same rules. The isVariable flag switches String values from
 * quoted literals to raw names.
 */
package org.elteren.service.util.query.expression;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.util.query.filter.FilterStringOperator;

public class FilterSimpleExpression {

	protected final String propertyName;	
	protected Object value;
	protected FilterStringOperator op;
	/**
	 * When true, a non-blank String value is emitted as-is instead of as a quoted literal.
	 */
	protected boolean isVariable;
	
	/**
	 * Constructor
	 * 
	 * @param propertyName
	 */
	protected FilterSimpleExpression(String propertyName){
		this.propertyName = propertyName;
	}
	
	/**
	 * Constructor
	 * 
	 * @param propertyName
	 * @param value
	 */
	protected FilterSimpleExpression(String propertyName, Object value){
		this(propertyName);
		this.value = value;
	}

	/**
	 * Constructor
	 * 
	 * @param propertyName
	 * @param value
	 * @param op
	 */
	public FilterSimpleExpression(String propertyName, Object value, FilterStringOperator op){
		this(propertyName, value);
		this.op = op;
	}

	/**
	 * Constructor
	 * 
	 * @param propertyName
	 * @param value
	 * @param op
	 * @param isVariable
	 */
	public FilterSimpleExpression(String propertyName, Object value, FilterStringOperator op, boolean isVariable){
		this(propertyName, value);
		this.op = op;
		this.isVariable = isVariable;
	}
	
	public String getPropertyName(){
		return this.propertyName;
	}
	
	@Override
	public String toString(){
		return toString(propertyName, value, op);
	}

	/**
	 * @param propertyName
	 * @param value
	 * @param op
	 * @return propertyName + op + value
	 */
	protected String toString(String propertyName, Object value, FilterStringOperator op){

		if(StringUtils.isNotBlank(propertyName) && op!=null && value!=null){
			// A blank String fails this test and falls to the final branch, so it renders as a
			// quoted literal, e.g. '' for an empty string.
			if(value instanceof String && StringUtils.isNotBlank((String)value)){
				if(isVariable){
					return	propertyName + op.getValue() + value; 
				}else{
					return	propertyName + op.getValue() + "'" + escapeLiteral(value) + "'"; 
				}
			}else if(value instanceof Long){
				return	propertyName + op.getValue() + ((Long)value).longValue(); 
			}else if(value instanceof Integer){
				return	propertyName + op.getValue() + (((Integer)value).intValue()); 
			}else if(value instanceof Boolean){
				return	propertyName + op.getValue() + (((Boolean)value).booleanValue());
			}else{
				return	propertyName + op.getValue() + "'" + escapeLiteral(value) + "'";
			}
		}
		return ""; 
	}

	/**
	 * One pass doubles each backslash and puts a backslash before each single quote, so O'Brien
	 * becomes O\'Brien inside the quotes.
	 */
	private static String escapeLiteral(Object value){
		return StringUtils.replaceEach(String.valueOf(value), new String[]{"\\", "'"}, new String[]{"\\\\", "\\'"});
	}
}
