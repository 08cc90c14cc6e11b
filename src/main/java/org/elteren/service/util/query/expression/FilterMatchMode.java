/*
 * Turns a search string into a regex pattern for matches(): EXACT leaves it unchanged, START
 * appends ".*", END prepends ".*" and ANYWHERE does both. The input is not regex-escaped, so
 * metacharacters in it keep their regex meaning.
 */
package org.elteren.service.util.query.expression;

import java.util.HashMap;
import java.util.Map;

public abstract class FilterMatchMode {
	
	private final String name;

	/**
	 * Name-keyed registry filled by the static block below, which runs after the four constants
	 * because static initializers run in source order.
	 */
	private static final Map<String, FilterMatchMode> INSTANCES = new HashMap<String, FilterMatchMode>();
	
	protected FilterMatchMode(String name){
		this.name = name;
	}
	
	/**
	 * Returns the mode's name, such as "START".
	 */
	public String toString(){
		return this.name;
	}
	
	public abstract String toMatchString(String pattern);

	/**
	 * Exact match.
	 */
	public static final FilterMatchMode EXACT = new FilterMatchMode("EXACT") {
		public String toMatchString(String pattern){
			return pattern;
		}
	};

	/**
	 * Match at start of string.
	 */
	public static final FilterMatchMode START = new FilterMatchMode("START") {
		public String toMatchString(String pattern){
			return pattern + ".*";
		}
	};

	/**
	 * Match at end of string.
	 */
	public static final FilterMatchMode END = new FilterMatchMode("END") {
		public String toMatchString(String pattern){
			return ".*" + pattern;
		}
	};

	/**
	 * Match anywhere in string.
	 */
	public static final FilterMatchMode ANYWHERE = new FilterMatchMode("ANYWHERE") {
		public String toMatchString(String pattern){
			// Example: "abc" becomes ".*abc.*".
			return ".*" + pattern + ".*";
		}
	};

	static {
		INSTANCES.put( EXACT.name, EXACT );
		INSTANCES.put( END.name, END );
		INSTANCES.put( START.name, START );
		INSTANCES.put( ANYWHERE.name, ANYWHERE );
	}
}
