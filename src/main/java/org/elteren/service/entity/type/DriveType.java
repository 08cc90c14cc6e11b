/*
 * Lists drive kinds, each paired with a string code kept in a private field.
 */
package org.elteren.service.entity.type;

/**
 * The Enum DriveType.
 * 
 */
public enum DriveType {
	GOOGLE_DRIVE("googledrive"), SKY_DRIVE("skydrive"), EXTERNAL("external"), BIOLOD("");

	private String type;

	private DriveType(String type) {
		this.type = type;
	}
}
