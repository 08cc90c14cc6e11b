/*
 * Tests the accessors for the records that belong to a work: websites, references, tags, names,
 * descriptions, images and file records. Each test takes fresh ids from TestContext.uniqueId,
 * stores rows with merge, and checks finders, ordering, counts and deletes. Merges under an
 * existing key are expected to update that row. A soft-deleted file record stays hidden beside a
 * live one of the same name.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.WorkDescription;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.db.WorkReference;
import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.db.WorkWebsite;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A work's websites, references, tags, names, descriptions, image and file records.
 */
public class WorkChildrenAccessorTest {

    /**
     * No shared state; every test picks its own work ids.
     */
    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void websitesAndReferences() {
        long workId = TestContext.uniqueId();
        WorkWebsiteAccessor websites = new WorkWebsiteAccessor();
        WorkWebsite website = new WorkWebsite();
        website.setWorkId(workId);
        website.setWebsite("http://a.example/");
        // The returned website carries the id, so the next merge updates it instead of adding a
        // second website.
        website = websites.merge(website);
        website.setWebsite("http://b.example/");
        websites.merge(website);
        assertEquals("http://b.example/", websites.findById(website.getId()).getWebsite());
        assertEquals(1, websites.findByWorkId(workId).size());
        // Deleting an existing row returns true, and the row can no longer be found.
        assertTrue(websites.delete(website));
        assertNull(websites.findById(website.getId()));

        WorkReferenceAccessor references = new WorkReferenceAccessor();
        WorkReference reference = new WorkReference();
        reference.setWorkId(workId);
        reference.setReference("a book");
        reference = references.merge(reference);
        assertEquals("a book", references.findById(reference.getId()).getReference());
        assertEquals(1, references.findByWorkId(workId).size());
        assertTrue(references.delete(reference));
        assertTrue(references.findByWorkId(workId).isEmpty());
    }

    @Test
    public void tagsOfWorks() {
        WorkTagAccessor accessor = new WorkTagAccessor();
        long workId = TestContext.uniqueId();
        long tagId = TestContext.uniqueId();
        String level = TestContext.unique("level");
        accessor.merge(workTag(workId, tagId, level, 1000));
        // Rows: work and tag at time 1000, work + 1 and tag at 2000, and work and tag + 1 at 3000.
        accessor.mergeAll(Arrays.asList(workTag(workId + 1, tagId, level, 2000), workTag(workId, tagId + 1, level, 3000)));
        // merging an existing pair adds no row
        accessor.merge(workTag(workId, tagId, level, 4000));

        assertNotNull(accessor.findById(workId, tagId));
        assertEquals(2, accessor.findByWorkId(workId).size());
        assertEquals(2, accessor.findByTagId(tagId).size());
        assertEquals(2, accessor.getWorkCountByTagId(tagId));
        assertEquals(workId + 1, accessor.getWorkTagByTagId(tagId, Index.DEFAULT).get(0).getWorkId());
        List<WorkTag> byUpdate = accessor.getWorkTagsByTagIds(Arrays.asList(tagId, tagId + 1), SortOrder.DESCENDING, Index.DEFAULT);
        // Across both tags in descending update order, the tag + 1 row at 3000 comes first.
        assertEquals(tagId + 1, byUpdate.get(0).getTagId());
        // Ascending, work comes before work + 1 only if the work-and-tag row still holds 1000,
        // below 2000. So the merge at 4000 is expected not to move its update date.
        assertEquals(workId, accessor.getUpdateOrderedWorkTagByTagId(tagId, SortOrder.ASCENDING, Index.DEFAULT).get(0).getWorkId());
        // The rows of this level name carry tag and tag + 1, so two distinct tag ids are expected.
        assertEquals(2, accessor.getDistinctTagIdBySecurityLevel(level, Index.DEFAULT).size());

        assertTrue(accessor.deleteByWorkId(workId));
        assertTrue(accessor.findByWorkId(workId).isEmpty());
        // Only the work + 1 row is left for tag.
        assertEquals(1, accessor.findByTagId(tagId).size());
    }

    private static WorkTag workTag(long workId, long tagId, String level, long time) {
        WorkTag workTag = new WorkTag();
        workTag.setWorkId(workId);
        workTag.setTagId(tagId);
        workTag.setSecurityLevel(level);
        workTag.setUpdateDate(new Date(time));
        return workTag;
    }

    @Test
    public void namesAndDescriptionsPerLanguage() {
        long workId = TestContext.uniqueId();
        String word = TestContext.unique("Word");
        WorkNameAccessor names = new WorkNameAccessor();
        names.merge(name(workId, "en", "B " + word));
        names.merge(name(workId, "ja", "A " + word));
        // This replaces the "en" name "B ..." and is expected to set its update date.
        names.merge(name(workId, "en", "C " + word));
        assertEquals("C " + word, names.findById(workId, "en").getName());
        assertNotNull(names.findById(workId, "en").getUpdateDate());
        assertEquals(2, names.findByWorkId(workId).size());
        assertEquals(2, names.findByWorkIds(Arrays.asList(workId)).size());
        // The lower-cased word still finds both names. Ascending by name, the "A" one from "ja"
        // comes before "C".
        List<WorkName> similar = names.findBySimilarName(word.toLowerCase(), SortOrder.ASCENDING, Index.DEFAULT);
        assertEquals("A " + word, similar.get(0).getName());
        assertEquals(2, similar.size());
        assertTrue(names.deleteByWorkId(workId));
        assertTrue(names.findByWorkId(workId).isEmpty());

        WorkDescriptionAccessor descriptions = new WorkDescriptionAccessor();
        WorkDescription description = new WorkDescription();
        description.setWorkId(workId);
        description.setLangCode("en");
        description.setDescription("About " + word);
        descriptions.merge(description);
        description.setDescription("More about " + word);
        // The same description merged again updates its row, so one remains.
        descriptions.merge(description);
        assertEquals("More about " + word, descriptions.findById(workId, "en").getDescription());
        assertEquals(1, descriptions.findByWorkId(workId).size());
        // The upper-cased word is also expected to find it.
        assertEquals(1, descriptions.findByWorkDescription(word.toUpperCase(), SortOrder.ASCENDING, Index.DEFAULT).size());
        assertTrue(descriptions.deleteByWorkId(workId));
        assertNull(descriptions.findById(workId, "en"));
    }

    private static WorkName name(long workId, String langCode, String text) {
        WorkName name = new WorkName();
        name.setWorkId(workId);
        name.setLangCode(langCode);
        name.setName(text);
        name.setCreateDate(new Date());
        return name;
    }

    @Test
    public void imageIsStoredAndReplaced() {
        long workId = TestContext.uniqueId();
        WorkImageAccessor accessor = new WorkImageAccessor();
        accessor.merge(workId, "aW1hZ2Ux");
        // The second image replaces the first for the same work.
        accessor.merge(workId, "aW1hZ2Uy");
        assertEquals("aW1hZ2Uy", accessor.findByWorkId(workId).getImage());
        // The row to delete is read back first.
        assertTrue(accessor.delete(accessor.findByWorkId(workId)));
        assertNull(accessor.findByWorkId(workId));
    }

    @Test
    public void fileRecords() {
        long workId = TestContext.uniqueId();
        WorkFileAccessor accessor = new WorkFileAccessor();
        accessor.merge(workFile(workId, "data.xml", "XML", "res1"));
        accessor.merge(workFile(workId, "data.csv", "CSV", "res1"));
        accessor.merge(workFile(workId + 1, "data.csv", "CSV", "res2"));
        WorkFile changed = workFile(workId, "data.xml", "XML", "res1");
        changed.setDownloadCount(7);
        // This has the same work, resource and type as the first record, so it updates that row's
        // download count to 7 rather than adding a third row for workId.
        accessor.merge(changed);

        assertEquals(7, accessor.findById(workId, "res1", "XML").getDownloadCount());
        // workId has the xml and csv rows.
        assertEquals(2, accessor.findByWorkId(workId, Index.DEFAULT).size());
        // Of workId's two rows, Index(1, 10) is expected to give one.
        assertEquals(1, accessor.findByWorkId(workId, new Index(1, 10)).size());
        assertEquals(1, accessor.findWorkFileListByType(workId, "CSV").size());
        // The csv rows of both works.
        assertEquals(2, accessor.findWorkFileListByType(Arrays.asList(workId, workId + 1), "CSV").size());
        assertEquals(2, accessor.findByResource(workId, "res1").size());
        // workId and workId + 1 give at least two distinct ids. Other stored records may add more,
        // so only a lower bound is checked.
        assertTrue(accessor.getDistinctWorkId(Index.DEFAULT_MAXIMUM).size() >= 2);

        // Removes only the csv record of res1, leaving the xml one.
        assertTrue(accessor.deleteResourceByType(workId, "res1", "CSV"));
        assertEquals(1, accessor.findByResource(workId, "res1").size());
        assertTrue(accessor.deleteByResource(workId, "res1"));
        // Nothing of res1 is left, so a second delete reports false.
        assertFalse(accessor.deleteByResource(workId, "res1"));
        assertTrue(accessor.findByWorkId(workId, Index.DEFAULT).isEmpty());
    }

    @Test
    public void softDeletedFileRecordIsHidden() {
        long workId = TestContext.uniqueId();
        WorkFileAccessor accessor = new WorkFileAccessor();
        WorkFile file = workFile(workId, "old.xml", "XML", "res");
        file.setDeleteFlag("1");
        // The record is stored already flagged deleted, so neither finder returns it.
        accessor.merge(file);
        assertNull(accessor.findById(workId, "res", "XML"));
        assertTrue(accessor.findByWorkId(workId, Index.DEFAULT).isEmpty());
        // a live record of the same name is a new row beside the deleted one
        accessor.merge(workFile(workId, "old.xml", "XML", "res"));
        assertNotNull(accessor.findById(workId, "res", "XML"));
    }

    private static WorkFile workFile(long workId, String fileName, String fileType, String resource) {
        WorkFile file = new WorkFile();
        file.setWorkId(workId);
        file.setFileName(fileName);
        file.setFileType(fileType);
        file.setResource(resource);
        file.setCreateDate(new Date());
        file.setVersion("1.0");
        return file;
    }
}
