package org.elteren.service.entity.type;

/**
 * The Enum FileVersion. The initial type of storage is refactored to increase the capacity. The file type differentiate the storages.
 * 
 *
 */
public enum FileVersion {
	
	/**
	 * Each version holds a numeric value, 1.0 or 2.0, which getVersion returns.
	 */
	ONE(1.0),
	TWO(2.0);

	/**
	 * Instantiates a file version.
	 */
	FileVersion(double version) {
		this.version = version;
	}

	/** The version. */
	double version;
	
	/**
	 * Returns file version
	 */
	public double getVersion() {
		return version;
	}
}
