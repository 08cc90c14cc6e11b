package org.elteren.service.entity.type;

/**
 * The Class EntityFieldValue. This contains a keyword value, the prefix
 * written before it in the index and the operator of the comparison
 * 
 */
public class EntityFieldValue {

	private String keyWordsPrefix;

	private String fieldValue;

	private FieldJDOQLOperator operator;

	public EntityFieldValue() {
	}

	public EntityFieldValue(String keyWordsPrefix, String fieldValue, FieldJDOQLOperator operator) {
		this.keyWordsPrefix = keyWordsPrefix;
		this.fieldValue = fieldValue;
		this.operator = operator;
	}

	public String getKeyWordsPrefix() {
		return keyWordsPrefix;
	}

	public void setKeyWordsPrefix(String keyWordsPrefix) {
		this.keyWordsPrefix = keyWordsPrefix;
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
