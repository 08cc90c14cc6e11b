/*
 * Sends service messages to JMS queues through a single shared JmsTemplate.
 */
package org.elteren.service.accessor.mq;

import org.apache.log4j.Logger;
import org.elteren.service.entity.mq.Message;
import org.elteren.service.exception.LinkJmsException;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

public class MqSendAccessor {
	private static final Logger LOGGER = Logger.getLogger(MqSendAccessor.class);
	private static final String QUEUE_PREFIX = "linkdata.";
	private static MqSendAccessor instance = new MqSendAccessor();

	private JmsTemplate jmsTemplate;

	private MqSendAccessor() {
		// 隠蔽
	}

	/**
	 * The queue name is the prefix plus the type, so a type printing as X goes to linkdata.X. Send
	 * failures are logged and rethrown as LinkJmsException.
	 */
	public static void send(final Message msg) throws LinkJmsException {
		String queueName = QUEUE_PREFIX + msg.getType().toString();
		try {
			instance.jmsTemplate.convertAndSend(queueName, msg);
			LOGGER.info("Event sent : " + queueName);
		} catch (JmsException e) {
			LOGGER.error(e.getMessage(), e);
			throw new LinkJmsException(e);
		}
	}

	/**
	 * Stores the template on the static singleton, whichever instance the setter is called on.
	 */
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		instance.jmsTemplate = jmsTemplate;
	}
}
