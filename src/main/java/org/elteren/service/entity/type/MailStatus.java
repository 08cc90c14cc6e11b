package org.elteren.service.entity.type;

/**
 * The Enum MailStatus.
 *
 */
public enum MailStatus {

  /** the status is success */
  SUCCESS("success"),

  /**
   * the status is send.
   */
  SEND("send"),

  /**
   * the status is none.
   */
  NONE("none");

  private String status;

  private MailStatus(String status) {
    this.status = status;
  }

  public String getValue() {
    return status;
  }

  /**
   * Matching ignores case, so "SEND" gives SEND. Null or unknown text gives NONE, never null.
   */
  public static MailStatus getStatus(String status) {
    for (MailStatus mailStatus : MailStatus.values()) {
      if (mailStatus.getValue().equalsIgnoreCase(status)) {
        return mailStatus;
      }
    }

    return NONE;
  }

}
