package org.elteren.service.accessor.db.deprecate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The old application accessor works on the same entity as the current one.
 */
public class ApplicationAccessorTest {

    private static ApplicationAccessor accessor;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new ApplicationAccessor();
    }

    private static Application app(long creator, SecurityLevel level, String deleteFlag) {
        Application app = new Application();
        app.setCreatorId(creator);
        app.setSecurityLevel(level.getValue());
        app.setUpdateDate(new Date());
        app.setDeleteFlag(deleteFlag);
        return accessor.merge(app);
    }

    @Test
    public void findsVisibleApplications() {
        long creator = TestContext.uniqueId();
        Application publicApp = app(creator, SecurityLevel.PUBLIC, "");
        Application privateApp = app(creator, SecurityLevel.PRIVATE, "");
        Application deleted = app(creator, SecurityLevel.PUBLIC, "1");
        assertNotNull(accessor.findById(publicApp.getId(), SecurityLevel.PUBLIC));
        assertNull(accessor.findById(deleted.getId()));
        assertNull(accessor.getApplicationById(privateApp.getId()));
        assertNotNull(accessor.getApplicationById(privateApp.getId(), creator));
        assertEquals(1, accessor.getUserApplicationList(creator, "id", SortOrder.ASCENDING, Index.DEFAULT).size());
        assertEquals(2, accessor.getUserApplicationList(creator, creator, "id", SortOrder.ASCENDING, Index.DEFAULT).size());
    }
}
