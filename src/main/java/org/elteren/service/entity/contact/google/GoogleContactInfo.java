package org.elteren.service.entity.contact.google;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact of the contacts feed: its full name (null when it has none) and its e-mail
 * addresses.
 */
public class GoogleContactInfo {

	private String name;
	private List<String> emails = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getEmails() {
		return emails;
	}

	public void addEmail(String email) {
		emails.add(email);
	}
}
