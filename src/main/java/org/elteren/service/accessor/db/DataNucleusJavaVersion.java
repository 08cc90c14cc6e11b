package org.elteren.service.accessor.db;

import java.lang.reflect.Field;

import org.datanucleus.util.JavaUtils;

/**
 * DataNucleus 3.2 reads a java.version such as "17.0.1" as 17.0 and then fails its check for at
 * least 1.3, so that no Java type gets a mapping. This bean, which the factory depends on, gives
 * it the version 1.8 that it can read before the factory is built.
 */
public class DataNucleusJavaVersion {

    public DataNucleusJavaVersion() throws ReflectiveOperationException {
        set("majorVersion", 1);
        set("minorVersion", 8);
        set("versionInitialised", true);
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = JavaUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
