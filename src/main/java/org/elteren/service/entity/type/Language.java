package org.elteren.service.entity.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds a registry of supported languages built from a map of code to display name. All of its
 * state lives in static fields, which the instance setters write to, so every instance shares
 * them.
 */
public final class Language implements Serializable {

	private static final long serialVersionUID = 1L;

	private static Map<String, String> languages;

	private static Map<String, Language> languageMap;

	private static List<Language> languageList;

	private static String defaultLanguage;

	/**
	 * The code of a language e.g. form Locale
	 */
	private String code;

	/**
	 * The language name in the corresponding language e.g. Japanese
	 */
	private String displayName;

	/**
	 * The language name in default language e.g . Japonaise for default French
	 */
	private String defaultName;

	/**
	 * Default constructor.
	 */
	private Language() {

	}

	/**
	 * Constructor of Language Object from language code
	 * 
	 * @param code
	 *            the language
	 * @param displayName
	 *            the language name in the corresponding language
	 */
	private Language(String code, String displayName) {

		this.code = code;
		this.displayName = displayName;
		// defaultLanguage must already be set, because new Locale(null) throws a
		// NullPointerException.
		this.defaultName = getDefaultNameByCode(code);
	}

	/**
	 * Get the default language name from the code
	 * 
	 * @param code
	 *            the language code
	 * @return the language name in the default language
	 */
	private String getDefaultNameByCode(String code) {

		// With default "en" and code "ja", this returns "Japanese", the name of ja written in
		// English.
		Locale locale = new Locale(defaultLanguage);
		Locale currentLocale = new Locale(code);

		return currentLocale.getDisplayLanguage(locale);
	}

	@PostConstruct
	private static void init() {

		// The map must be built before the list, because the list reads its entries from
		// languageMap.
		initLanguageMap();
		initLanguageList();
	}

	/**
	 * Initialize the map of language
	 */
	private static void initLanguageMap() {

		Map<String, Language> tempMap = new HashMap<String, Language>();
		// languages must be set before init runs; a null map throws a NullPointerException here.
		for (String key : languages.keySet()) {

			Language language = new Language(key, languages.get(key));
			tempMap.put(key, language);
		}

		// Callers receive a read-only view, so the registry cannot be changed from outside.
		languageMap = Collections.unmodifiableMap(tempMap);
	}

	/**
	 * Initialize the list of language including list of object corresponding to map of language
	 */
	private static void initLanguageList() {

		List<Language> tempList = new ArrayList<Language>();
		// The list follows the key iteration order of the languages map.
		for (String key : languages.keySet()) {
			tempList.add(languageMap.get(key));
		}

		languageList = Collections.unmodifiableList(tempList);
	}

	/**
	 * Get language object from language code
	 * 
	 * @param code
	 *            the language code
	 * @return the language correspond to the code, return default if null or
	 *         blank
	 */
	public static Language getLanguage(String code) {

		if (StringUtils.isBlank(code)) {
			return getDefault();
		}

		// An unknown code falls back to the default language instead of returning null.
		Language result = languageMap.get(code);
		if (result == null) {
			result = getDefault();
		}

		return result;
	}

	/**
	 * Checks whether the language exists
	 * 
	 * @param code
	 *            the language code
	 * @return true if language is available, false otherwise.
	 */
	public static boolean hasLanguage(String code) {

		if (StringUtils.isBlank(code)) {
			return false;
		}

		return languageMap.get(code) != null;
	}

	/**
	 * Get default language
	 * 
	 * @return default language object
	 */
	public static Language getDefault() {

		// Returns null if defaultLanguage is not one of the keys in languages.
		return languageMap.get(defaultLanguage);
	}

	/**
	 * Get map of language supported in the service
	 * 
	 * @return map of language
	 */
	public static Map<String, Language> getLanguageMap() {

		return languageMap;
	}

	/**
	 * Get list of language supported in the service
	 * 
	 * @return list of language
	 */
	public static List<Language> getLanguageList() {

		return languageList;
	}

	/**
	 * Gets the code of a language e.g. form Locale
	 * 
	 * @return the locale code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Get the language name in the corresponding language e.g. Japanese
	 * 
	 * @return the display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Get the language name in default language e.g . Japonaise for default
	 * French
	 * 
	 * @return the name version
	 */
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * Get the display name, followed by the name in default language unless
	 * this is the default language
	 * 
	 * @return the formatted name
	 */
	public String getFormatName() {

		// The default language shows only its own name. Others show "displayName\t [defaultName]".
		if (code.equals(defaultLanguage)) {
			return displayName;
		} else {
			return displayName + "\t [" + defaultName + "]";
		}

	}

	/**
	 * @param languages
	 *            the languages to set
	 */
	public void setLanguages(Map<String, String> languages) {
		Language.languages = languages;
	}

	/**
	 * @param defaultLanguage
	 *            the defaultLanguage to set
	 */
	public void setDefaultLanguage(String defaultLanguage) {
		Language.defaultLanguage = defaultLanguage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// defaultName is left out of both hashCode and equals, so the two stay consistent.
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Language other = (Language) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (displayName == null) {
			if (other.displayName != null)
				return false;
		} else if (!displayName.equals(other.displayName))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		
		return code + " | " + displayName;
		
	}
}
