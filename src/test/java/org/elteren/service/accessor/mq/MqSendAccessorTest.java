/*
 * Checks that MqSendAccessor.send puts a Message on the queue named after its EventType with its
 * work id and payload intact, and that a broker that cannot be reached comes back as
 * LinkJmsException. The failure test swaps the JMS template on the shared bean and restores it in
 * finally so later tests send normally.
 */
package org.elteren.service.accessor.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.elteren.service.TestContext;
import org.elteren.service.entity.mq.EventType;
import org.elteren.service.entity.mq.Message;
import org.elteren.service.exception.LinkJmsException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

public class MqSendAccessorTest {

    private static ApplicationContext context;
    private static Connection connection;

    /** The open connection keeps the context's embedded vm:// broker alive between send and receive. */
    @BeforeClass
    public static void setUp() throws Exception {
        context = TestContext.get();
        connection = context.getBean("jmsConnectionFactory", ConnectionFactory.class).createConnection();
        connection.start();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        connection.close();
    }

    @Test
    public void sendReachesTheQueueOfItsType() throws Exception {
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // The consumer exists before the send, so the message is waiting for it.
        MessageConsumer consumer = session.createConsumer(session.createQueue("linkdata.CAPTURE"));
        String workId = TestContext.unique("work");

        MqSendAccessor.send(new Message(workId, EventType.CAPTURE, new ArrayList<Serializable>(Arrays.asList("http://example.com", "site_image"))));

        ObjectMessage received;
        Message msg;
        // Skips messages left on the queue by other tests until this test's work id turns up; a
        // five-second timeout gives null and fails the test.
        do {
            received = (ObjectMessage) consumer.receive(5000);
            assertNotNull(received);
            msg = (Message) received.getObject();
        } while (!workId.equals(msg.getWorkId()));
        assertEquals("queue://linkdata.CAPTURE", received.getJMSDestination().toString());
        assertEquals(EventType.CAPTURE, msg.getType());
        assertEquals(Arrays.asList("http://example.com", "site_image"), msg.getMessages());
        session.close();
    }

    @Test
    public void brokerFailureComesBackAsLinkJmsException() {
        MqSendAccessor accessor = context.getBean(MqSendAccessor.class);
        // create=false keeps the vm transport from starting a broker, so connecting fails; the
        // static send uses the template set on this bean.
        accessor.setJmsTemplate(new JmsTemplate(new ActiveMQConnectionFactory("vm://absent?create=false")));
        try {
            MqSendAccessor.send(new Message(TestContext.unique("work"), EventType.CONVERT, new ArrayList<Serializable>()));
            fail("no broker, no exception");
        } catch (LinkJmsException e) {
            // The Spring JmsException is kept as the cause.
            assertTrue(e.getCause() instanceof JmsException);
        } finally {
            accessor.setJmsTemplate(context.getBean(JmsTemplate.class));
        }
    }
}
