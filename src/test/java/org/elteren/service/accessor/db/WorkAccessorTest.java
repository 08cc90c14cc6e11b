/*
 * Tests WorkAccessor on works that each carry one WorkDomain with a status and a security level.
 * setUp stores four works in one shared domain, one per mix of status, level and lod flag. Most
 * tests only read them, so their expected counts depend on these four. Tests that store more works
 * put them in a different domain to leave those counts alone.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkAccessorTest {

    private static WorkAccessor accessor;
    private static String domain;
    private static long creator;
    private static long other;
    /**
     * Shared fixtures: public is accepted, public and lod; private is accepted, private and not
     * lod; pending is pending, public and not lod; rejected is rejected, limited and lod.
     */
    private static Work publicWork;
    private static Work privateWork;
    private static Work pendingWork;
    private static Work rejectedWork;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new WorkAccessor();
        domain = TestContext.unique("domain");
        creator = TestContext.uniqueId();
        other = TestContext.uniqueId();
        publicWork = accessor.merge(work("public", true, WorkDomainStatus.ACCEPT, SecurityLevel.PUBLIC));
        privateWork = accessor.merge(work("private", false, WorkDomainStatus.ACCEPT, SecurityLevel.PRIVATE));
        pendingWork = accessor.merge(work("pending", false, WorkDomainStatus.PENDING, SecurityLevel.PUBLIC));
        rejectedWork = accessor.merge(work("rejected", true, WorkDomainStatus.REJECT, SecurityLevel.LIMITED));
    }

    /**
     * Puts the work in the shared domain of this class.
     */
    static Work work(String name, boolean lod, WorkDomainStatus status, SecurityLevel level) {
        return work(name, lod, domain, status, level);
    }

    static Work work(String name, boolean lod, String domain, WorkDomainStatus status, SecurityLevel level) {
        Work work = new Work();
        work.setName(name);
        work.setLod(lod);
        work.setCreatorId(creator);
        work.setUpdaterId(creator);
        work.setCreateDate(new Date());
        work.setUpdateDate(new Date());
        // Wrapping in an ArrayList gives a list that can change size, which Arrays.asList alone
        // does not.
        work.setWorkDomainList(new ArrayList<WorkDomain>(Arrays.asList(domain(domain, status, level))));
        return work;
    }

    static WorkDomain domain(String name, WorkDomainStatus status, SecurityLevel level) {
        WorkDomain workDomain = new WorkDomain();
        workDomain.setDomain(name);
        workDomain.setStatus(status);
        workDomain.setSecurityLevel(level.getValue());
        return workDomain;
    }

    private static List<Long> ids(List<Work> works) {
        List<Long> ids = new ArrayList<Long>();
        for (Work work : works) {
            ids.add(work.getId());
        }
        return ids;
    }

    @Test
    public void savedWorkIsFoundWithItsDomains() {
        Work found = accessor.findById(publicWork.getId());
        assertEquals("public", found.getName());
        assertEquals(1, found.getWorkDomainList().size());
        assertEquals(domain, found.getWorkDomainList().get(0).getDomain());
        assertNotNull(accessor.findById(publicWork.getId(), domain));
        // A domain the work is not in gives null.
        assertNull(accessor.findById(publicWork.getId(), "elsewhere"));
        assertNotNull(accessor.findById(publicWork.getId(), SecurityLevel.PUBLIC, domain));
        // The pending work has a public level but is not found with it, so the test expects only
        // accepted domains to count here.
        assertNull(accessor.findById(pendingWork.getId(), SecurityLevel.PUBLIC, domain));
        assertTrue(ids(accessor.getWorkList(new Index(0, 1000))).contains(publicWork.getId()));
    }

    @Test
    public void mergeUpdatesTheStoredWork() {
        Work work = accessor.merge(work("before", false, "other" + domain, WorkDomainStatus.ACCEPT, SecurityLevel.PUBLIC));
        work.setName("after");
        // A null domain list on merge is expected to keep the stored domain, as the check for one
        // domain below shows.
        work.setWorkDomainList(null);
        accessor.merge(work);
        Work found = accessor.findById(work.getId());
        assertEquals("after", found.getName());
        assertEquals(1, found.getWorkDomainList().size());
    }

    @Test
    public void softDeletedWorkIsNotFound() {
        Work work = accessor.merge(work("deleted", false, "other" + domain, WorkDomainStatus.ACCEPT, SecurityLevel.PUBLIC));
        work.setDeleteFlag("1");
        accessor.merge(work);
        assertNull(accessor.findById(work.getId()));
        // Even the creator gets nothing for a work flagged deleted.
        assertNull(accessor.getPublicOrUserAuthorizedWork(work.getId(), creator, "other" + domain));
    }

    @Test
    public void viewerSeesPublicWorksAndOwnerSeesAll() {
        assertNotNull(accessor.getAuthorizedWorkById(publicWork.getId(), domain));
        assertNull(accessor.getAuthorizedWorkById(privateWork.getId(), domain));
        assertNotNull(accessor.getPublicOrUserAuthorizedWork(privateWork.getId(), creator, domain));
        assertNull(accessor.getPublicOrUserAuthorizedWork(privateWork.getId(), other, domain));

        List<Long> all = Arrays.asList(publicWork.getId(), privateWork.getId(), pendingWork.getId());
        // For a viewer other than the creator, only the public work remains of the three; private
        // and pending are left out.
        assertEquals(Arrays.asList(publicWork.getId()),
                ids(accessor.getPublicOrUserAuthorizedWork(all, other, "id", SortOrder.ASCENDING, domain)));
        assertEquals(3, accessor.getPublicOrUserAuthorizedWork(all, creator, "id", SortOrder.ASCENDING, domain).size());

        assertEquals(Arrays.asList(publicWork.getId()),
                ids(accessor.getAuthorizedWorkListByUser(creator, other, "id", SortOrder.ASCENDING, Index.DEFAULT, domain)));
        // The creator viewing their own works sees all four in the domain.
        assertEquals(4, accessor.getAuthorizedWorkListByUser(creator, creator, "id", SortOrder.ASCENDING, Index.DEFAULT, domain).size());
        // With a null second argument, only one work is counted.
        assertEquals(1, accessor.getWorkCountByUser(creator, null, domain));
    }

    @Test
    public void countsFollowLevelStatusAndLod() {
        // publicWork and rejectedWork are the two with lod set.
        assertEquals(2, accessor.getLodWorkCount(domain));
        assertEquals(1, accessor.getFindWorksCount(SecurityLevel.PUBLIC, "updateDate", SortOrder.DESCENDING, domain));
        // Public counts only publicWork, since pendingWork is not accepted; limited counts
        // rejectedWork.
        assertEquals(1, accessor.getWorkCountBySecurityLevel("public", domain));
        assertEquals(1, accessor.getWorkCountBySecurityLevel("limited", domain));
        // private works and public works still pending
        assertEquals(2, accessor.getWorkCountBySecurityLevel("private", domain));
        // An empty level name matches no work.
        assertEquals(0, accessor.getWorkCountBySecurityLevel("", domain));
    }

    @Test
    public void pendingAndRejectedQueues() {
        // Each queue holds the single work of its status.
        assertEquals(Arrays.asList(pendingWork.getId()), ids(accessor.getPendingWorkList(Index.DEFAULT, domain)));
        assertEquals(Arrays.asList(rejectedWork.getId()), ids(accessor.getRejectWorkList(Index.DEFAULT, domain)));
    }
}
