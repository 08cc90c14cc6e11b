/*
 * Holds query property path strings, each written with a "this." prefix and grouped by entity into
 * nested classes, so callers can name a property by constant instead of repeating the literal
 * text.
 */
package org.elteren.service.util.query;

public final class Columns {
	
	/**
	 * Paths for work properties; ID through DELETE_FLAG hold the same strings as in Application,
	 * so both groups resolve those properties identically.
	 */
	public final class Work {
		public static final String ID = "this.id";
		public static final String CREATOR_ID = "this.creatorId";
		public static final String UPDATER_ID = "this.updaterId";
		public static final String UPDATER_DATE = "this.updateDate";
		public static final String DELETE_FLAG = "this.deleteFlag";
		public static final String LOD = "this.lod";
		public static final String FILE_COUNT = "this.fileCount";
		public static final String DOMAINS = "this.workDomainList";
		public static final String USERS = "this.workUsers";
		public static final String PREFERENCES = "this.workPreferences";
	}
	
	/**
	 * Paths for application properties, adding fork and security level.
	 */
	public final class Application {
		public static final String ID = "this.id";
		public static final String CREATOR_ID = "this.creatorId";
		public static final String UPDATER_ID = "this.updaterId";
		public static final String UPDATER_DATE = "this.updateDate";
		public static final String DELETE_FLAG = "this.deleteFlag";
		public static final String FORK_ID = "this.forkId";
		public static final String SECURITY_LEVEL = "this.securityLevel";
		public static final String USERS = "this.applicationUsers";
		public static final String PREFERENCES = "this.applicationPreferences";
	}
}
