package org.elteren.service.entity.type;

/**
 * The Enum SecurityLevel. Level of security of objects. Appropriate value is PUBLIC, LIMITED or PRIVATE.
 * 
 */
public enum SecurityLevel {

  /** The object security level is public. */
  PUBLIC("public"),

  /** The object security level is limited. */
  LIMITED("limited"),

  /** The object security level is private. */
  PRIVATE("private");

  /** The level. */
  private String level;

  /**
   * Instantiates a new security level.
   *
   * @param level
   *          the level
   */
  private SecurityLevel(String level) {
    this.level = level;
  }

  /**
   * Gets the security level.
   *
   * @return the level
   */
  public String getValue() {
    return level;
  }

  /**
   * Gets the level.
   *
   * @param level
   *          the level
   * @return the level, PUBLIC if none matched
   */
  public static SecurityLevel getLevel(String level) {
    // The match ignores case against the lowercase key.
    for (SecurityLevel securityLevel : SecurityLevel.values()) {
      if (securityLevel.getValue().equalsIgnoreCase(level)) {
        return securityLevel;
      }
    }

    // Null or unmatched input yields PUBLIC rather than an error.
    return PUBLIC;
  }
}
