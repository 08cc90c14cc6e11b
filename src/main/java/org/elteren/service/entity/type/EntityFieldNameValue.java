package org.elteren.service.entity.type;

/**
 * The Class EntityFieldNameValue. This contains a field name, the value it is
 * compared with and the operator of the comparison
 * 
 */
public class EntityFieldNameValue {

	private String fieldName;

	private String fieldValue;

	private FieldJDOQLOperator operator;

	public EntityFieldNameValue() {
	}

	public EntityFieldNameValue(String fieldName, String fieldValue, FieldJDOQLOperator operator) {
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.operator = operator;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public FieldJDOQLOperator getOperator() {
		return operator;
	}

	public void setOperator(FieldJDOQLOperator operator) {
		this.operator = operator;
	}

}
