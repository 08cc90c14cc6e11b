package org.elteren.service.entity.type;

/**
 * The LicenseType enumeration.
 * 
 */
public enum LicenseType {

  /** CC0 license type. */
  CC0(1, "CC0"),

  /** CC_BY license type. */
  CC_BY(2, "CC BY"),

  /** CC_BY_SA license type. */
  CC_BY_SA(3, "CC BY-SA"),

  /** OTHER license type. */
  OTHER(4, "OTHER");

  /** The license id. */
  private int id;

  /** The license display name. */
  private String displayName;

  /**
   * Instantiates a new license type.
   *
   * @param id
   *          the license id
   * @param displayName
   *          the license display name
   */
  private LicenseType(int id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  /**
   * Gets the license id.
   *
   * @return the license id
   */
  public int getLicenseId() {
    return id;
  }

  /**
   * Gets the license display name.
   *
   * @return the license display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Gets the license type by id.
   *
   * @param id
   *          the license id
   * @return the license type by id if it matched, otherwise LicenseType#OTHER
   */
  public static LicenseType getLicenseTypeById(int id) {
    // Ids run from 1 to 4 in declaration order.
    for (LicenseType licenseType : LicenseType.values()) {
      if (licenseType.getLicenseId() == id) {
        return licenseType;
      }
    }

    // Any unmatched id, such as 0 or 99, gives OTHER, so it cannot be told apart from id 4.
    return OTHER;
  }
}
