package org.elteren.service.entity.mq;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a message send to Message Queue.
 * 
 */
public class Message implements Serializable {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -990273274685367759L;

	/**
	 * The work id of the message.
	 */
	private final String workId;

	/**
	 * The list of messages.
	 */
	private final List<Serializable> messages;

	/**
	 * The type of the message.
	 */
	private final EventType type;

	/**
	 * Instantiates a new message.
	 * 
	 * @param workId
	 *            The work id of the message.
	 * @param type
	 *            The type of the message.
	 * @param messages
	 *            The list of messages to be sent.
	 */
	public Message(String workId, EventType type, List<Serializable> messages) {
		// The list is stored as passed, not copied, and getMessages hands back that same list.
		// Later changes by the caller show through. The list and its elements must be serializable
		// for the message to serialize.
		this.workId = workId;
		this.messages = messages;
		this.type = type;
	}

	/**
	 * Gets the The work id of the message.
	 * 
	 * @return The work id of the message.
	 */
	public String getWorkId() {
		return workId;
	}

	/**
	 * Gets the list of messages contained in this message.
	 * 
	 * @return The list of messages contained in this message.
	 */
	public List<Serializable> getMessages() {
		// Returns the live list given to the constructor, so changes made through it alter this
		// message.
		return messages;
	}

	/**
	 * Gets the type of the message.
	 * 
	 * @return The type of the message.
	 */
	public EventType getType() {
		return type;
	}

}
