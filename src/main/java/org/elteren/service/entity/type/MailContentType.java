package org.elteren.service.entity.type;

/**
 * The MIME type of e-mail content.
 *
 * <p>
 * Possible value:
 * <ul>
 * <li>text/plain</li>
 * <li>text/html</li>
 * </ul>
 */
public enum MailContentType {

  /**
   * Plain text content.
   */
  TEXT_PLAIN("text/plain"),

  /**
   * HTML content.
   */
  TEXT_HTML("text/html");

  private String contentType;

  /**
   * Instantiates a new mail content type.
   *
   * @param type
   *          the content type value
   */
  private MailContentType(String type) {
    this.contentType = type;
  }

  /**
   * Returns the MIME type string, for example "text/html" for TEXT_HTML.
   */
  public String getMimeContentType() {
    return contentType;
  }

}
