/*
 * Declares an empty class with no fields or methods.
 */
package org.elteren.service.entity.param.mail;

public class MailAttachement {

}
