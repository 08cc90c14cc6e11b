/*
 * Holds the data for one outgoing mail for a sender to read. Its getters return the fields
 * themselves, so a caller that changes the returned list also changes the message.
 */
package org.elteren.service.entity.param.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A mail to send: its sender (null means the configured default sender), receivers, subject,
 * text and sent date.
 */
public class MailMessage {

	private MailUser sender;
	/**
	 * Starts as an empty list so callers can add receivers without setting a list first;
	 * setReceiverList swaps in the caller's own list, which can be null.
	 */
	private List<MailUser> receiverList = new ArrayList<MailUser>();
	private String subject;
	private String text;
	private Date sentDate;

	public MailUser getSender() {
		return sender;
	}

	public void setSender( MailUser sender ) {
		this.sender = sender;
	}

	public List<MailUser> getReceiverList() {
		return receiverList;
	}

	public void setReceiverList( List<MailUser> receiverList ) {
		this.receiverList = receiverList;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject( String subject ) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate( Date sentDate ) {
		this.sentDate = sentDate;
	}
}
