/*
 * Checks how an accessor manages its persistence managers in active-manager mode. An anonymous
 * subclass records every manager that getPersistenceManager hands out, and each test step then
 * checks whether that manager is still open after a find.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.TestContext;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The managers an accessor takes in active-manager mode.
 */
public class AbstractGenericAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void activeModeClosesOnlyTheManagersItTookFromTheFactory() {
        final List<PersistenceManager> taken = new ArrayList<PersistenceManager>();
        // Each call goes through the real getPersistenceManager and records the result, so the
        // test can check later whether the accessor closed it.
        DeleteUserDescriptionAccessor accessor = new DeleteUserDescriptionAccessor() {
            @Override
            protected PersistenceManager getPersistenceManager() {
                taken.add(super.getPersistenceManager());
                return taken.get(taken.size() - 1);
            }
        };
        accessor.useActivePersistenceManager();
        // With no manager opened by JdoPmHandler, the manager used for the find must be closed
        // once the find returns.
        accessor.findByUserId(TestContext.uniqueId());
        assertTrue(taken.get(0).isClosed());

        // A manager opened here stays open across the next find, which must not close the manager
        // it used; the finally block closes it even if the assertion fails.
        JdoPmHandler.openPersistenceManager();
        try {
            // A new unique id is used so the find targets a user with no rows; only the manager
            // state is checked, not the result.
            accessor.findByUserId(TestContext.uniqueId());
            assertFalse(taken.get(1).isClosed());
        } finally {
            JdoPmHandler.closePersistenceManager();
        }
    }
}
