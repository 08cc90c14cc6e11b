package org.elteren.service.entity.type;

import java.util.List;

import org.elteren.service.util.JsonUtil;

/**
 * An enum class for status type
 * 
 *
 */
public enum StatusType {

	// Under planning type
	UNDER_PLANNING("STATUS_0001", "{\"en\":\"Under Planning\", \"ja\":\"企画中\"}", 1),
	// Looking for collaborators type
	LOOKING_FOR_COLLABORATORS("STATUS_0002", "{\"en\":\"Looking for Collaborators\", \"ja\":\"協力者募集中\"}", 2), 
	// Under development type
	UNDER_DEVELOPMENT("STATUS_0003", "{\"en\":\"Under Development\", \"ja\":\"開発中\"}", 3), 
	// Want to start business type
	WANT_TO_START_BUSINESS("STATUS_0004", "{\"en\":\"Want to Start Business\", \"ja\":\"ビジネス化検討中\"}", 4),
	;

	private String id;

	/**
	 * Holds a JSON object keyed by language code, here only "en" and "ja". Both
	 * getDisplayNameInLang and getValue read from it.
	 */
	private String json;

	private int priority;

	/**
	 * Instantiates a new status type.
	 * 
	 * @param id
	 *            the id
	 * @param json
	 *            the json
	 * @param priority 
	 *            the priority
	 */
	StatusType(String id, String json, int priority) {

		this.id = id;
		this.json = json;
		this.priority = priority;
	}

	/**
	 * @return the id
	 */
	public String getId() {

		return id;
	}

	public String getJson() {

		return json;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Gets the display name in language.
	 * 
	 * @param lang
	 *            the lang
	 * @return the display name in language
	 */
	public String getDisplayNameInLang(Language lang) {

		// Get JSON display name
		// Only "en" and "ja" keys exist in each JSON, so any other language code finds no entry.
		return JsonUtil.getStringValueByKey(json, lang.getCode());
	}

	/**
	 * Gets the default status type.
	 * 
	 * @return the default status type
	 */
	public static StatusType getDefaultStatus() {

		// The default is UNDER_PLANNING, the first constant.
		return StatusType.UNDER_PLANNING;
	}

	/**
	 * Gets the status type.
	 * 
	 * @param id
	 *            the id
	 * @return the status type
	 */
	public static StatusType getStatus(String id) {

		for (StatusType t : values()) {

			// Ids such as "status_0001" match regardless of case. An unknown or null id returns
			// null.
			if (t.getId().equalsIgnoreCase(id)) {
				return t;
			}
		}

		return null;
	}

	/**
	 * Gets the status type by name.
	 * 
	 * @param name
	 *            the enum constant name
	 * @return the status type
	 */
	public static StatusType getStatusByName(String name) {

		for (StatusType t : values()) {

			// This compares against the constant name, so "under_planning" finds UNDER_PLANNING.
			// No match returns null.
			if (t.name().equalsIgnoreCase(name)) {
				return t;
			}
		}

		return null;
	}

	/**
	 * Gets the value.
	 * 
	 * @param name
	 *            the name
	 * @return the value
	 */
	public static StatusType getValue(String name) {

		for (StatusType t : values()) {

			List<String> valueList = JsonUtil.getStringValueList(t.json);

			for (String value : valueList) {

				// Each value taken from the JSON is compared, ignoring case. The first constant in
				// declaration order that matches wins, and no match returns null.
				if (value.equalsIgnoreCase(name)) {
					return t;
				}
			}
		}

		return null;
	}

}
