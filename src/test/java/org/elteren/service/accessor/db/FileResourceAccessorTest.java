/*
 * Checks four database accessors against rows that each test writes itself: file resources keyed
 * by work id and file name, per-work download history, sync state of external files, and logs of
 * external interactions. Every test takes fresh ids and names from TestContext, so rows left by
 * earlier runs or other tests don't meet its own. It writes rows through merge and then checks the
 * finders, counters and deletes against exactly those rows. Static builders fill in the fields
 * each entity needs before it is merged.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.ExternalFileResourceSyncInfo;
import org.elteren.service.entity.db.ExternalInteractionLog;
import org.elteren.service.entity.db.FileDownloadHistory;
import org.elteren.service.entity.db.FileResource;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.ExternalyInteractingAction;
import org.elteren.service.entity.type.ExternalyInteractingActionStatus;
import org.elteren.service.entity.type.SyncStatus;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File resources, download history, external file sync state and external interaction logs.
 */
public class FileResourceAccessorTest {

    @BeforeClass
    public static void setUp() {
        // Runs once before any test; the returned value is not kept, so only the call's side
        // effects matter to the accessors created in each test.
        TestContext.get();
    }

    @Test
    public void fileResourcesOfWorks() {
        FileResourceAccessor accessor = new FileResourceAccessor();
        long workId = TestContext.uniqueId();
        long userId = TestContext.uniqueId();
        String name = TestContext.unique("file");
        String host = TestContext.unique("host");
        // The first and third merges share workId and name, so the test expects the third to
        // replace the first's URL rather than add a row. The second uses workId + 1, no URL and
        // another drive type, which leaves two rows for this name and user.
        accessor.merge(resource(workId, name, userId, "http://" + host + "/a", "external"));
        accessor.merge(resource(workId + 1, name, userId, null, "googledrive"));
        FileResource changed = resource(workId, name, userId, "http://" + host + "/b", "external");
        accessor.merge(changed);

        assertEquals("http://" + host + "/b", accessor.findById(workId, name).getUrl());
        assertEquals(1, accessor.findByWorkId(workId).size());
        assertEquals(2, accessor.findByFileName(name).size());
        assertEquals(2, accessor.findByUserIdAndFileName(userId, name, Index.DEFAULT).size());
        // With two matching rows, an Index that starts at 1 leaves one row, so the first argument
        // acts as an offset.
        assertEquals(1, accessor.findByUserIdAndFileName(userId, name, new Index(1, 10)).size());
        assertEquals(2, accessor.countByUserIdAndFileName(userId, name));
        assertEquals(1, accessor.findByUrl("http://" + host + "/b", Index.DEFAULT).size());
        assertEquals(1, accessor.findByUrlStartWith("http://" + host, Index.DEFAULT).size());
        // The work id list is compared to a list of Object, so the cast makes Arrays.asList build
        // a List<Object> holding the boxed workId.
        assertEquals(Arrays.asList((Object) workId), accessor.getWorkIdListByUrlStartWith("http://" + host, Index.DEFAULT));
        // The host alone is no prefix, because every stored URL begins with the scheme; the
        // substring search on the next line does find it.
        assertTrue(accessor.findByUrlStartWith(host, Index.DEFAULT).isEmpty());
        assertEquals(1, accessor.findByUrlSubstring(host, Index.DEFAULT).size());
        // A null work id puts no filter on work, so the googledrive row at workId + 1 is found;
        // passing workId on the next line excludes it.
        assertEquals(1, accessor.findByDriveType("googledrive", null, userId, Index.DEFAULT).size());
        assertEquals(0, accessor.findByDriveType("googledrive", workId, userId, Index.DEFAULT).size());
        assertEquals(1, accessor.findExternallyHostedFiles(workId).size());
        assertEquals(workId, accessor.find(name, workId, "external").getWorkId());
        // The drive type is part of the lookup, so the same name and work with another drive type
        // give null.
        assertNull(accessor.find(name, workId, "googledrive"));
        // No row is named "other" + name, so both results come from name alone.
        assertEquals(2, accessor.findByFileNames(Arrays.asList(name, "other" + name)).size());
        // These table-wide lists ignore this test's keys, so they only check that something comes
        // back.
        assertFalse(accessor.getAll(new Index(1)).isEmpty());
        assertFalse(accessor.findByNotNullUrl(new Index(1)).isEmpty());
        assertFalse(accessor.findExternallyHostedFiles(new Index(1)).isEmpty());

        // Each delete removes one of the two rows, so no row with this name is left afterwards.
        assertTrue(accessor.deleteById(workId, name));
        assertNull(accessor.findById(workId, name));
        assertTrue(accessor.deleteByWorkId(workId + 1));
        assertTrue(accessor.findByFileName(name).isEmpty());
    }

    private static FileResource resource(long workId, String fileName, long userId, String url, String driveType) {
        FileResource resource = new FileResource();
        resource.setWorkId(workId);
        resource.setFileName(fileName);
        resource.setCreatorId(userId);
        resource.setCreateDate(new Date());
        resource.setUrl(url);
        resource.setDriveType(driveType);
        return resource;
    }

    /**
     * Two downloads of the same file differ only by IP, and the finder is expected to give the IP
     * of the second.
     */
    @Test
    public void lastDownloadOfAFile() {
        FileDownloadHistoryAccessor accessor = new FileDownloadHistoryAccessor();
        long workId = TestContext.uniqueId();
        accessor.merge(download(workId, "a.xml", "10.0.0.1"));
        accessor.merge(download(workId, "a.xml", "10.0.0.2"));
        assertEquals("10.0.0.2", accessor.findByWorkIdAndFilename(workId, "a.xml").getIp());
        assertEquals("a.xml", accessor.findByWorkId(workId).getFilename());
        assertNull(accessor.findByWorkIdAndFilename(workId, "b.xml"));
        // the work's latest download, whichever file it was
        FileDownloadHistory later = download(workId, "b.xml", "10.0.0.3");
        // Shifts the date 60000 ms ahead so this row is strictly the latest for the work, even
        // when the earlier rows got the same millisecond from new Date().
        later.setDate(new Date(later.getDate().getTime() + 60000));
        accessor.merge(later);
        assertEquals("b.xml", accessor.findByWorkId(workId).getFilename());
    }

    private static FileDownloadHistory download(long workId, String filename, String ip) {
        FileDownloadHistory history = new FileDownloadHistory();
        history.setWorkId(workId);
        history.setFilename(filename);
        history.setIp(ip);
        history.setUseragent("test");
        history.setDate(new Date());
        return history;
    }

    @Test
    public void externalFileSyncState() {
        ExternalFileResourceSyncInfoAccessor accessor = new ExternalFileResourceSyncInfoAccessor();
        long workId = TestContext.uniqueId();
        ExternalFileResourceSyncInfo info = new ExternalFileResourceSyncInfo();
        info.setWorkId(workId);
        info.setFileName("a.xml");
        info.setSyncStatus(SyncStatus.RUN);
        // Keeps the instance returned by merge, which carries the id, so the second merge and
        // findById address the same row.
        info = accessor.merge(info);
        info.setSyncStatus(SyncStatus.ERROR);
        info.setErrInfo("failed");
        accessor.merge(info);
        assertEquals("failed", accessor.findById(info.getId()).getErrInfo());
        assertEquals(1, accessor.findExternalFileResources("a.xml", workId, Index.DEFAULT).size());
        // The row's status is now ERROR, so a delete that asks for RUN matches nothing and reports
        // false; only the matching status removes it.
        assertFalse(accessor.delete("a.xml", workId, SyncStatus.RUN));
        assertTrue(accessor.delete("a.xml", workId, SyncStatus.ERROR));
        assertNull(accessor.findById(info.getId()));
    }

    @Test
    public void mergeOfAnExistingLogUpdatesIt() {
        ExternalInteractionLogAccessor accessor = new ExternalInteractionLogAccessor();
        long workId = TestContext.uniqueId();
        ExternalyInteractingAction convert = ExternalyInteractingAction.SBT_API_RDF_CONVERT;
        // Both logs share work, base name, action and status, so the test expects one row holding
        // the second extra info instead of two rows.
        accessor.merge(log(workId, convert, ExternalyInteractingActionStatus.OK, "first"));
        accessor.merge(log(workId, convert, ExternalyInteractingActionStatus.OK, "second"));
        List<ExternalInteractionLog> found = accessor.find(workId, "base", ExternalyInteractingActionStatus.OK, convert);
        assertEquals(1, found.size());
        assertEquals("second", found.get(0).getExtraInfo());
        assertTrue(accessor.delete(found.get(0)));
        assertTrue(accessor.find(workId, "base", convert).isEmpty());
    }

    @Test
    public void logsAreFoundAndDeletedByActionAndStatus() {
        ExternalInteractionLogAccessor accessor = new ExternalInteractionLogAccessor();
        long workId = TestContext.uniqueId();
        ExternalyInteractingAction convert = ExternalyInteractingAction.SBT_API_RDF_CONVERT;
        ExternalyInteractingAction sync = ExternalyInteractingAction.EXTERNAL_FILE_SYNC;
        // Three convert logs with OK, WARN and ERROR plus one sync log give 3 convert rows and 4
        // rows for both actions together.
        accessor.merge(log(workId, convert, ExternalyInteractingActionStatus.OK, null));
        accessor.merge(log(workId, convert, ExternalyInteractingActionStatus.WARN, null));
        accessor.merge(log(workId, convert, ExternalyInteractingActionStatus.ERROR, null));
        accessor.merge(log(workId, sync, ExternalyInteractingActionStatus.OK, null));

        assertEquals(3, accessor.find(workId, "base", convert).size());
        assertEquals(2, accessor.find(workId, "base", Arrays.asList(ExternalyInteractingActionStatus.OK, ExternalyInteractingActionStatus.WARN), convert).size());
        assertEquals(4, accessor.find(workId, "base", Arrays.asList(convert, sync)).size());
        // A blank base name and an empty action list each give null, not an empty list.
        assertNull(accessor.find(workId, " ", convert));
        assertNull(accessor.find(workId, "base", new ArrayList<ExternalyInteractingAction>()));

        // Removing ERROR and then WARN leaves only the OK convert log, which the count of 1 on the
        // next lines confirms.
        assertTrue(accessor.delete(workId, "base", ExternalyInteractingActionStatus.ERROR, convert));
        assertTrue(accessor.delete(workId, "base", Arrays.asList(ExternalyInteractingActionStatus.WARN), convert));
        assertEquals(1, accessor.find(workId, "base", convert).size());
        // Work id 0 has no logs here, so the delete reports false.
        assertFalse(accessor.delete(0, "base", convert));
        assertTrue(accessor.delete(workId, "base", sync));
        assertEquals(1, accessor.find(workId, "base", Arrays.asList(convert, sync)).size());
    }

    /**
     * Every log gets the base name "base", which all the find and delete calls in these tests
     * pass.
     */
    private static ExternalInteractionLog log(long workId, ExternalyInteractingAction action,
            ExternalyInteractingActionStatus status, String extraInfo) {
        ExternalInteractionLog log = new ExternalInteractionLog();
        log.setWorkId(workId);
        log.setFileBaseName("base");
        log.setAction(action);
        log.setStatus(status);
        log.setDate(new Date());
        log.setExtraInfo(extraInfo);
        return log;
    }
}
