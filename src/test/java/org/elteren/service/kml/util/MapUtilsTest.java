/*
 * Checks MapUtils: getValueForUrl turns each of &, ? and # into an underscore and gives null for
 * null.
 */
package org.elteren.service.kml.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void makesValuesSafeForMapLinks() {
        MapUtils utils = MapUtils.getInstance();
        assertEquals("a_b_c_d", utils.getValueForUrl("a&b?c#d"));
        assertNull(utils.getValueForUrl(null));
        // Everything from the last colon on is dropped, and a name without a colon is kept as it
        // is.
        assertEquals("http://ex.org/p", utils.removePropertyColon("http://ex.org/p:name"));
        assertEquals("name", utils.removePropertyColon("name"));
    }
}
