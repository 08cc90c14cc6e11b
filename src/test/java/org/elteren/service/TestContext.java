package org.elteren.service;

import java.util.concurrent.atomic.AtomicLong;

import javax.jdo.PersistenceManager;

import org.elteren.service.accessor.db.JdoPersistence;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The real applicationContext.xml, loaded once for all tests of a run, and unique names and ids
 * so that tests sharing the database don't see each other's rows.
 */
public final class TestContext {

    private static ClassPathXmlApplicationContext context;

    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() % 100000000L * 1000);

    private TestContext() {
    }

    public static synchronized ApplicationContext get() {
        if (context == null) {
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
        }
        return context;
    }

    public static long uniqueId() {
        return SEQUENCE.incrementAndGet();
    }

    public static String unique(String prefix) {
        return prefix + uniqueId();
    }

    /**
     * Stores a fixture row that no accessor of the test's area writes, and returns it detached.
     */
    public static <T> T persist(T entity) {
        PersistenceManager pm = JdoPersistence.getPmf().getPersistenceManager();
        try {
            return pm.detachCopy(pm.makePersistent(entity));
        } finally {
            pm.close();
        }
    }
}
