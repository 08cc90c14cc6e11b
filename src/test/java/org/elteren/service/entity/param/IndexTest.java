/*
 * Checks that Index's end index is the start plus the count, capped at the real item count: 90 +
 * 20 = 110 is capped to 100, while 20 + 10 = 30 stays 30.
 */
package org.elteren.service.entity.param;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexTest {

    @Test
    public void endIndexStopsAtTheRealItemCount() {
        assertEquals(100, new Index(90, 20).getMaxItemsOrRealItems(100));
        assertEquals(30, new Index(20, 10).getMaxItemsOrRealItems(100));
    }
}
