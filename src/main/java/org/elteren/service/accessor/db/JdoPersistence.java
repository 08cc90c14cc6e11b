/*
 * Holds two persistence manager factories in one shared instance. The setters are instance methods
 * that write into that shared instance, while the getters are static. JdoPmHandler reads the basic
 * factory.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManagerFactory;

public class JdoPersistence {
    private static final JdoPersistence INSTANCE = new JdoPersistence();

    private PersistenceManagerFactory pmf;

    private PersistenceManagerFactory basicPmf;


    private JdoPersistence() {

    }

    public JdoPersistence getInstance() {
        return INSTANCE;
    }

    /**
     * Writes INSTANCE rather than this, so the static getters see the value whichever object the
     * setter is called on.
     */
    public void setPmf(PersistenceManagerFactory pmf) {
        INSTANCE.pmf = pmf;
    }

    public static PersistenceManagerFactory getPmf() {
        return INSTANCE.pmf;
    }

    public void setBasicPmf(PersistenceManagerFactory basicPmf) {
        INSTANCE.basicPmf = basicPmf;
    }

    public static PersistenceManagerFactory getBasicPmf() {
        return INSTANCE.basicPmf;
    }
}
