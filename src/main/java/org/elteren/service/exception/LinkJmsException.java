package org.elteren.service.exception;

import org.springframework.jms.JmsException;

/**
 * Exception wrapping a JMS exception
 * 
 *
 */
public class LinkJmsException extends Exception {

	private static final long serialVersionUID = 8037428612338852687L;

	/**
	 * Constructor with the JMS exception as cause
	 **/
	public LinkJmsException(JmsException reason) {
		// The Spring JmsException is kept as the cause, and the message becomes the cause's
		// toString().
		super(reason);
	}

}
