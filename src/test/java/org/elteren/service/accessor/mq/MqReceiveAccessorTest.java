/*
 * Builds a Spring DefaultMessageListenerContainer by hand on the context's JMS connection factory,
 * listening on a wildcard destination, with an MqReceiveAccessor whose action map routes only the
 * CAPTURE queue to RecordingAction. Messages go out through MqSendAccessor.send, and the tests
 * wait on RecordingAction's queue to see which work ids reached the Action. The container runs for
 * the whole class and is shut down afterwards.
 */
package org.elteren.service.accessor.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.ConnectionFactory;

import org.elteren.service.TestContext;
import org.elteren.service.entity.mq.EventType;
import org.elteren.service.entity.mq.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/** Wires the listener the way a consuming program does (see the README). */
public class MqReceiveAccessorTest {

    /** The consuming program's Action: records what it is called with. */
    public static class RecordingAction implements Action {
        /**
         * The action map holds only a class name, so calls are recorded in a static queue shared
         * by whatever instance gets called; a blocking queue lets the tests wait with a timeout.
         */
        static final BlockingQueue<Message> CALLS = new LinkedBlockingQueue<Message>();

        @Override
        public void call(Message msg) {
            CALLS.add(msg);
        }
    }

    private static DefaultMessageListenerContainer container;

    @BeforeClass
    public static void setUp() {
        MqReceiveAccessor receiver = new MqReceiveAccessor();
        receiver.setActionMap(Collections.singletonMap("queue://linkdata.CAPTURE", RecordingAction.class.getName()));
        container = new DefaultMessageListenerContainer();
        container.setConnectionFactory(TestContext.get().getBean("jmsConnectionFactory", ConnectionFactory.class));
        // "linkdata.>" is an ActiveMQ wildcard matching every destination under linkdata., so
        // CONVERT messages arrive too.
        container.setDestinationName("linkdata.>");
        container.setMessageListener(receiver);
        // Made outside Spring, so the container must be initialised by hand before start.
        container.afterPropertiesSet();
        container.start();
    }

    @AfterClass
    public static void tearDown() {
        container.shutdown();
    }

    @Test
    public void receivedMessageRunsTheActionOfItsDestination() throws Exception {
        String workId = send(EventType.CAPTURE);
        // If nothing arrives within ten seconds, poll gives null and getWorkId fails the test.
        assertEquals(workId, RecordingAction.CALLS.poll(10, TimeUnit.SECONDS).getWorkId());
    }

    @Test
    public void unknownDestinationRunsNoActionAndTheListenerGoesOn() throws Exception {
        // CONVERT has no entry in the action map; the CAPTURE sent after it must still arrive,
        // showing the listener went on.
        send(EventType.CONVERT);
        String workId = send(EventType.CAPTURE);
        assertEquals(workId, RecordingAction.CALLS.poll(10, TimeUnit.SECONDS).getWorkId());
        // Nothing more may come within a second, so the CONVERT message ran no action.
        assertNull(RecordingAction.CALLS.poll(1, TimeUnit.SECONDS));
    }

    private static String send(EventType type) throws Exception {
        String workId = TestContext.unique("work");
        MqSendAccessor.send(new Message(workId, type, new ArrayList<Serializable>()));
        return workId;
    }
}
