/*
 * Listens for JMS messages and hands each payload to an Action chosen by the message's
 * destination. Every failure is logged, and that message is not passed on.
 */
package org.elteren.service.accessor.mq;

import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

public class MqReceiveAccessor implements MessageListener {
	private Map<String, String> actionMap;

	private static final Logger LOGGER = Logger.getLogger(MqReceiveAccessor.class);
	
	@Override
	public void onMessage(javax.jms.Message message) {
		try {
			// Requires an ObjectMessage that carries the service's own Message type.
			org.elteren.service.entity.mq.Message msg = (org.elteren.service.entity.mq.Message) ((ObjectMessage)message).getObject();
			LOGGER.info("Event received : " + msg.getType());

			// actionMap keys are the destination's string form and its values are class names; a
			// new Action is created for each message through its no-argument constructor.
			Action action = (Action) Class.forName(actionMap.get(message.getJMSDestination().toString())).newInstance();
			action.call(msg);
		} catch (JMSException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (InstantiationException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		}

	}

	public void setActionMap(Map<String, String> actionMap) {
		this.actionMap = actionMap;
	}
}
