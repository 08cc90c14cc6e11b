/*
 * Keeps one persistence manager per thread, in a map keyed by the thread id.
 * openPersistenceManager must run first on a thread. After that, getPersistenceManager returns
 * that manager until closePersistenceManager closes it and removes its entry. The factory is taken
 * lazily from JdoPersistence's basic factory.
 */
package org.elteren.service.accessor.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

public class JdoPmHandler {
    private static PersistenceManagerFactory pmf;

    /**
     * ConcurrentHashMap lets threads add and remove their own entries at the same time. Each
     * thread only ever touches its own key.
     */
    private static Map<Long, PersistenceManager> pmMap = new ConcurrentHashMap<Long, PersistenceManager>();

    public static void openPersistenceManager() {
        PersistenceManager pm = getPersistenceManagerFactory().getPersistenceManager();
        pmMap.put(getMapKey(), pm);
    }

    /**
     * Does nothing when the current thread has no entry.
     */
    public static void closePersistenceManager() {
        PersistenceManager pm = getPersistenceManager();
        if (pm != null) {
            getPersistenceManager().close();
            removeCurrentPersistentManager();
        }
    }

    private static void removeCurrentPersistentManager() {
        pmMap.remove(getMapKey());
    }

    /**
     * Returns false both when the thread never opened a manager and when its manager is already
     * closed.
     */
    public static boolean hasActivePersistenceManager() {
        return getPersistenceManager() != null && !getPersistenceManager().isClosed();
    }

    public static PersistenceManager getPersistenceManager() {
        return pmMap.get(getMapKey());
    }

    private static Long getMapKey() {
        return Thread.currentThread().getId();
    }

    private static PersistenceManagerFactory getPersistenceManagerFactory() {
        // The factory is cached after the first non-null read. If the basic factory has not been
        // set yet, this stays null and is read again on the next call.
        if (pmf == null) {
            pmf = JdoPersistence.getBasicPmf();
        }
        return pmf;
    }
}
