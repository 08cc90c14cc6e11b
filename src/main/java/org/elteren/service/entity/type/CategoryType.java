package org.elteren.service.entity.type;

import java.util.List;

import org.elteren.service.util.JsonUtil;

/**
 * The enum CategoryType.
 * <br /> The list is ordered by argument priority
 */
public enum CategoryType {

	/** The category Idea. */
	IDEA("CATEGORY_0001",
			"{\"en\":\"Idea\",\"ja\":\"\u30a2\u30a4\u30c7\u30a2\"}", 7), 
	
	/** The category Data. */
	DATA("CATEGORY_0002",
			"{\"en\":\"Data\",\"ja\":\"\u30c7\u30fc\u30bf\"}", 6), 
	
	/** The category ISSUE. */
	ISSUE("CATEGORY_0007",
			"{\"en\":\"Issue\",\"ja\":\"\u8ab2\u984c\"}", 5), 
	
	/** The category Apps. */
	APP("CATEGORY_0004",
			"{\"en\":\"App\",\"ja\":\"\u30a2\u30d7\u30ea\"}", 4), 
	
	/** The category Organization. */
	ORGANIZATION("CATEGORY_0003",
			"{\"en\":\"Organization\",\"ja\":\"\u7d44\u7e54\"}", 3), 
	
	/** The category Event. */
	EVENT("CATEGORY_0005",
			"{\"en\":\"Event\",\"ja\":\"\u30a4\u30d9\u30f3\u30c8\"}", 2), 
	
	/** The category Grant. */
	GRANT("CATEGORY_0006",
			"{\"en\":\"Grant\",\"ja\":\"\u52a9\u6210\u5236\u5ea6\"}", 1);

	/** The category id. */
	private String id;

	/** The category languages. */
	private String json;
	
	/**
	 * The index of category, used to categorize the display order of categories
	 */
	private int priority;

	/**
	 * Instantiates a new category.
	 * 
	 * @param id
	 *            the id
	 * @param json
	 *            the map of languages used in category
	 * @param priority
	 *            the display priority, from highest to lowest
	 */
	private CategoryType(String id, String json, int priority) {
		// Priorities fall from 7 to 1 in declaration order, while the ids are not numbered in that
		// order.
		this.id = id;
		this.json = json;
		this.priority = priority;
	}

	/**
	 * Gets the identity of category
	 * 
	 * @return the category identity
	 */
	public String getId() {
		return id;
	}

	/**
	 * Get Json
	 * 
	 * @return json for multiple language support
	 */
	public String getJson() {
		return json;
	}

	/**
	 * Gets the display priority of category
	 * 
	 * @return the category priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Get Display Name for category from language code
	 * 
	 * @return the name of corresponding language
	 */
	public String getDisplayNameInLang(Language lang) {
		// lang must be non-null, because its code is read before the lookup.
		return JsonUtil.getStringValueByKey(json, lang.getCode());
	}

	/**
	 * IDEA is the default and also carries the highest priority, 7.
	 */
	public static CategoryType getDefaultCategory() {

		return CategoryType.IDEA;

	}

	/**
	 * Gets the category with the given id.
	 * 
	 * @param id
	 *            the category id
	 * @return category,if category id matched, otherwise null.
	 */
	public static CategoryType getCategory(String id) {
		// The id match ignores case, so "category_0002" gives DATA. A null or unknown id returns
		// null.
		for (CategoryType c : CategoryType.values()) {
			if (c.getId().equalsIgnoreCase(id)) {
				return c;
			}
		}

		return null;
	}

	/**
	 * Matches the constant name ignoring case, so "app" gives APP. It does not match ids or
	 * display names.
	 */
	public static CategoryType getCategoryByName(String name) {
		for (CategoryType c : CategoryType.values()) {
			if (c.name().equalsIgnoreCase(name)) {
				return c;
			}
		}

		return null;
	}

	/**
	 * Compares name, ignoring case, with every string JsonUtil lists from each category's json.
	 * The first category in declaration order that matches wins; with no match the result is null.
	 */
	public static CategoryType getValue(String name) {
		for (CategoryType c : CategoryType.values()) {
			List<String> valueList = JsonUtil.getStringValueList(c.json);
			for (String value : valueList) {
				if (value.equalsIgnoreCase(name)) {
					return c;
				}
			}
		}

		return null;
	}
}
