/*
 * Builds JDOQL filter text for EntityMaster queries by joining field conditions into strings.
 * getPreparedFieldSearchString chooses one of three private builders by operator: equality,
 * comparison, or a case-insensitive `matches` regex. The list helpers call the same builders once
 * per value and join the results with a connective the caller passes in. Values are written
 * straight into the filter text, not bound as parameters. String values go inside single quotes,
 * and numeric values go in bare when NUMERIC is requested.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.type.EntityFieldNameValue;
import org.elteren.service.entity.type.ExpressionType;
import org.elteren.service.entity.type.FieldJDOQLOperator;

public class EntityMasterAccessor extends GenericAccessor<EntityMaster> {
	

	@Override
	protected void update(EntityMaster target, EntityMaster entity) {
		
	}

	@Override
	protected EntityMaster find(PersistenceManager pm, EntityMaster entity) {
		return null;
	}
	
	
	/**
	 * Construct search query
	 */
	protected String getOrOperatorKeywordsQuery(List<EntityFieldNameValue> fieldValues){
		StringBuilder sb = new StringBuilder();
		if(fieldValues!=null && fieldValues.size()>0){
			sb.append("(");
			for(EntityFieldNameValue fieldValue : fieldValues){
				if(sb.toString().startsWith("(") && sb.toString().length()==1){
					sb.append(getPreparedFieldSearchString(fieldValue.getFieldName(), fieldValue.getFieldValue(), fieldValue.getOperator()));
				}else{
					sb.append(" || ");
					sb.append(getPreparedFieldSearchString(fieldValue.getFieldName(), fieldValue.getFieldValue(), fieldValue.getOperator()));
				}
				
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	protected String getLikeFieldMatcher(Object value){
		// Builds a quoted regex literal that matches the value only where commas surround it, e.g.
		// value 7 gives "'(?i).*,7,.*'". This matches a comma-delimited field that contains the
		// element 7, without case sensitivity.
		return "'(?i).*,"+value + ",.*'";
	}
	
	protected String getPreparedFieldSearchString(String fieldName,String value,FieldJDOQLOperator operator){
		// Any operator outside these three groups, including null, gives null rather than "".
		if(operator==FieldJDOQLOperator.EQUAL || operator==FieldJDOQLOperator.NOT_EQUAL){
			return getEqualReatedFieldSearchString(fieldName,value,operator);
		}else if(operator==FieldJDOQLOperator.GREATER_TAHN_OR_EQUAL || operator==FieldJDOQLOperator.GREATER_THAN || 
				operator==FieldJDOQLOperator.LESS_TAHN_OR_EQAUL || operator==FieldJDOQLOperator.LESS_THAN){
			return getComparisonReatedFieldSearchString(fieldName, value, operator);
		}else if(operator==FieldJDOQLOperator.LIKE || operator==FieldJDOQLOperator.UNLIKE){
			return getLikeReatedFieldSearchString( fieldName, value, operator);
		}
		return null;
	}
	
	protected String getLikeFieldMatcherForList(List<?> vals,String fieldName,String operator){
		// Returns null for a null or empty list or a blank connective. Every value is matched with
		// LIKE, e.g. [3,5] with "||" gives "tagIds.matches('(?i).*,3,.*') ||
		// tagIds.matches('(?i).*,5,.*')".
		if(vals!=null && vals.size()>0 && StringUtils.isNotBlank(operator)){
			StringBuilder sb = new StringBuilder();
			for(int index=0;index<vals.size();index++){
				String val = getLikeReatedFieldSearchString(fieldName, String.valueOf(vals.get(index)), FieldJDOQLOperator.LIKE);
				// The test is whether the builder is still blank, so values that produce "" at the
				// start are skipped without leaving a dangling connective.
				if(StringUtils.isBlank(sb.toString())){
					sb.append(val);
				}else{
					sb.append(" "+operator);
					sb.append(" "+val);
				}
			}
			return sb.toString();
		}
		return null;
	}
	
	protected String getEqualFieldMatcherForList(List<?> vals,String fieldName,String operator,ExpressionType expType){
		if(vals!=null && vals.size()>0 && StringUtils.isNotBlank(operator)){
			StringBuilder sb = new StringBuilder();
			for(int index=0;index<vals.size();index++){
				// Uses the four-argument overload so NUMERIC ids go in unquoted, e.g. [3,5] gives
				// "entityId == 3 || entityId == 5".
				String val = getEqualReatedFieldSearchString( fieldName, String.valueOf(vals.get(index)), FieldJDOQLOperator.EQUAL,expType);
				if(StringUtils.isBlank(sb.toString())){
					sb.append(val);
				}else{
					sb.append(" "+operator);
					sb.append(" "+val);
				}
			}
			return sb.toString();
		}
		return null;
	}

	private String getLikeReatedFieldSearchString(String fieldName, String value, FieldJDOQLOperator operator) {
		String fieldQuery="";
		// A blank field name or value gives "", as does any operator other than LIKE or UNLIKE.
		if(StringUtils.isNotBlank(fieldName) && StringUtils.isNotBlank(value)){
			String queryVal=getLikeFieldMatcher(value);
			if(operator==FieldJDOQLOperator.LIKE){
				fieldQuery=fieldName+".matches("+queryVal+")";
			}else if(operator==FieldJDOQLOperator.UNLIKE){
				fieldQuery="!"+fieldName+".matches("+queryVal+")";
			}
		}
		return fieldQuery;
	}

	private String getEqualReatedFieldSearchString(String fieldName, String value, FieldJDOQLOperator operator) {
		String fieldQuery="";
		if(StringUtils.isNotBlank(fieldName) && StringUtils.isNotBlank(value)){
			if(operator==FieldJDOQLOperator.EQUAL){
				// The value is always single-quoted here, so it is compared as a string literal.
				fieldQuery=fieldName+" == '"+value+"'";
			}else if(operator==FieldJDOQLOperator.NOT_EQUAL){
				fieldQuery=fieldName+" != '"+value+"'";
			}
		}
		return fieldQuery;
	}
	private String getEqualReatedFieldSearchString(String fieldName, String value, FieldJDOQLOperator operator,ExpressionType expType) {
		String fieldQuery="";
		if(StringUtils.isNotBlank(fieldName) && StringUtils.isNotBlank(value)){
			if(operator==FieldJDOQLOperator.EQUAL){
				// With an ExpressionType other than NUMERIC or STRING, the result is "" even for
				// valid input.
				if(expType==ExpressionType.NUMERIC){
					fieldQuery=fieldName+" == "+value+"";
				}else if(expType==ExpressionType.STRING){
					fieldQuery=fieldName+" == '"+value+"'";
				}
			}else if(operator==FieldJDOQLOperator.NOT_EQUAL){
				if(expType==ExpressionType.NUMERIC){
					fieldQuery=fieldName+" != "+value+"";
				}else if(expType==ExpressionType.STRING){
					fieldQuery=fieldName+" != '"+value+"'";
				}
			}
		}
		return fieldQuery;
	}
	

	private String getComparisonReatedFieldSearchString(String fieldName, String value, FieldJDOQLOperator operator) {
		String fieldQuery="";
		if(StringUtils.isNotBlank(fieldName) && StringUtils.isNotBlank(value)){
			// The value is quoted, so it is compared as a string literal. Operators outside the
			// four comparisons give "".
			if(operator==FieldJDOQLOperator.GREATER_TAHN_OR_EQUAL){
				fieldQuery=fieldName+" >= '"+value+"'";
			}else if(operator==FieldJDOQLOperator.GREATER_THAN){
				fieldQuery=fieldName+" > '"+value+"'";
			}
			else if(operator==FieldJDOQLOperator.LESS_TAHN_OR_EQAUL){
				fieldQuery=fieldName+" <= '"+value+"'";
			}else if(operator==FieldJDOQLOperator.LESS_THAN){
				fieldQuery=fieldName+" < '"+value+"'";
			}
		}
		return fieldQuery;
	}


}
