package org.elteren.service.entity.param.mail;

/**
 * A sender or receiver of a mail: a display name and an address.
 */
public class MailUser {

	private String name;
	private String email;

	public MailUser( String name, String email ){
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
