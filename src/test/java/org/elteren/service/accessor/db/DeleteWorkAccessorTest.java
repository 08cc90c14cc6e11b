/*
 * Exercises the deleted-work archive accessors against the context from TestContext, with each
 * test using fresh ids from TestContext.uniqueId. Every part is merged, usually twice under one
 * key to show that merge updates rather than adds. Each is then found by its key and by work id,
 * and removed through deleteByWorkId, deleteByFileName or delete. The checks also fix what the
 * finders return once nothing is left: findById gives null, while the list finders give an empty
 * list.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.DeleteFileResource;
import org.elteren.service.entity.db.DeleteWork;
import org.elteren.service.entity.db.DeleteWorkDescription;
import org.elteren.service.entity.db.DeleteWorkFile;
import org.elteren.service.entity.db.DeleteWorkName;
import org.elteren.service.entity.db.DeleteWorkReference;
import org.elteren.service.entity.db.DeleteWorkTag;
import org.elteren.service.entity.db.DeleteWorkUser;
import org.elteren.service.entity.db.DeleteWorkWebsite;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archive of deleted works: a deleted work and its parts are stored, found and purged.
 */
public class DeleteWorkAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void deletedWorkIsArchivedAndUpdated() {
        long workId = TestContext.uniqueId();
        DeleteWorkAccessor accessor = new DeleteWorkAccessor();
        DeleteWork work = new DeleteWork();
        work.setDeleteWorkId(workId);
        work.setName("gone");
        work.setLod(true);
        work.setCreateDate(new Date());
        accessor.merge(work);
        work.setName("gone again");
        // Same id, so this updates the archived row, and the lod flag set before is kept.
        accessor.merge(work);
        DeleteWork found = accessor.findById(workId);
        assertEquals("gone again", found.getName());
        assertTrue(found.isLod());
        // a purged archive row (deleteFlag set) is no longer found
        work.setDeleteFlag("1");
        // The flag goes in through merge, so the row is still written, yet findById returns null
        // for it afterwards.
        accessor.merge(work);
        assertNull(accessor.findById(workId));
    }

    @Test
    public void namesDescriptionsAndImage() {
        long workId = TestContext.uniqueId();
        DeleteWorkNameAccessor names = new DeleteWorkNameAccessor();
        DeleteWorkName name = new DeleteWorkName();
        name.setWorkId(workId);
        name.setLangCode("en");
        name.setName("it's gone");
        names.merge(name);
        name.setName("it's gone now");
        // Name rows are keyed by work id and language, so this replaces the text and findByWorkId
        // still counts one.
        names.merge(name);
        assertEquals("it's gone now", names.findById(workId, "en").getName());
        assertEquals(1, names.findByWorkId(workId).size());
        // Returns true because a row was removed; the lookup after it returns null.
        assertTrue(names.deleteByWorkId(workId));
        assertNull(names.findById(workId, "en"));

        DeleteWorkDescriptionAccessor descriptions = new DeleteWorkDescriptionAccessor();
        DeleteWorkDescription description = new DeleteWorkDescription();
        description.setWorkId(workId);
        description.setLangCode("ja");
        description.setDescription("text");
        descriptions.merge(description);
        assertEquals("text", descriptions.findById(workId, "ja").getDescription());
        assertEquals(1, descriptions.findByWorkId(workId).size());
        assertTrue(descriptions.deleteByWorkId(workId));
        // After deletion the list finder gives an empty list, not null.
        assertTrue(descriptions.findByWorkId(workId).isEmpty());

        DeleteWorkImageAccessor images = new DeleteWorkImageAccessor();
        // Takes the id and image text directly; the second call replaces the first, as the lookup
        // shows.
        images.merge(workId, "aW1n");
        images.merge(workId, "aW1nMg==");
        assertEquals("aW1nMg==", images.findByWorkId(workId).getImage());
        // delete takes the found entity and returns true once it is removed; the next lookup is
        // null.
        assertTrue(images.delete(images.findByWorkId(workId)));
        assertNull(images.findByWorkId(workId));
    }

    @Test
    public void referencesWebsitesTagsAndUsers() {
        long workId = TestContext.uniqueId();
        long referenceId = TestContext.uniqueId();
        DeleteWorkReferenceAccessor references = new DeleteWorkReferenceAccessor();
        DeleteWorkReference reference = new DeleteWorkReference();
        // References carry their own caller-set id for findById, while deleteByWorkId removes them
        // by the work they belong to.
        reference.setDeleteWorkReferenceId(referenceId);
        reference.setWorkId(workId);
        reference.setReference("a book");
        references.merge(reference);
        assertEquals("a book", references.findById(referenceId).getReference());
        assertEquals(1, references.findByWorkId(workId).size());
        assertTrue(references.deleteByWorkId(workId));
        assertNull(references.findById(referenceId));

        long websiteId = TestContext.uniqueId();
        DeleteWorkWebsiteAccessor websites = new DeleteWorkWebsiteAccessor();
        DeleteWorkWebsite website = new DeleteWorkWebsite();
        website.setDeleteWorkWebsiteId(websiteId);
        website.setWorkId(workId);
        website.setWebsite("http://a.example/");
        websites.merge(website);
        website.setWebsite("http://b.example/");
        // Same website id, so the url is updated and the work still has one website.
        websites.merge(website);
        assertEquals("http://b.example/", websites.findById(websiteId).getWebsite());
        assertEquals(1, websites.findByWorkId(workId).size());
        assertTrue(websites.deleteByWorkId(workId));
        assertTrue(websites.findByWorkId(workId).isEmpty());

        long tagId = TestContext.uniqueId();
        DeleteWorkTagAccessor tags = new DeleteWorkTagAccessor();
        DeleteWorkTag tag = new DeleteWorkTag();
        tag.setWorkId(workId);
        tag.setTagId(tagId);
        tags.merge(tag);
        // Merging the identical work and tag pair again leaves one row, as both counts below show.
        tags.merge(tag);
        assertNotNull(tags.findById(workId, tagId));
        assertEquals(1, tags.findByWorkId(workId).size());
        assertEquals(1, tags.findByTagId(tagId).size());
        assertTrue(tags.deleteByWorkId(workId));
        // Nothing is left to delete, so the second call returns false; the result tells whether
        // rows were removed.
        assertFalse(tags.deleteByWorkId(workId));

        long userId = TestContext.uniqueId();
        DeleteWorkUserAccessor users = new DeleteWorkUserAccessor();
        DeleteWorkUser user = new DeleteWorkUser();
        // The row has its own id, but findById looks it up by the work and user pair.
        user.setWorkUserId(TestContext.uniqueId());
        user.setWorkId(workId);
        user.setUserId(userId);
        users.merge(user);
        assertNotNull(users.findById(workId, userId));
        assertEquals(1, users.findByWorkId(workId).size());
        assertEquals(1, users.findByUserId(userId).size());
        assertTrue(users.delete(user));
        assertNull(users.findById(workId, userId));
    }

    @Test
    public void filesAndFileResources() {
        long workId = TestContext.uniqueId();
        DeleteWorkFileAccessor files = new DeleteWorkFileAccessor();
        files.merge(deleteWorkFile(workId, "data.xml", "XML"));
        // Same work and file name but another file type, so this adds a second row instead of
        // replacing the first.
        files.merge(deleteWorkFile(workId, "data.xml", "RDF"));
        DeleteWorkFile changed = deleteWorkFile(workId, "data.xml", "XML");
        changed.setResource("moved");
        // Same work, name and type as the first row, so only its resource changes and the count
        // stays at two.
        files.merge(changed);
        assertEquals("moved", files.findById(workId, "data.xml", "XML").getResource());
        assertEquals(2, files.findByWorkId(workId).size());
        assertEquals(2, files.findByFileName(workId, "data.xml").size());
        // Removes every type stored under this work and file name, here both rows.
        assertTrue(files.deleteByFileName(workId, "data.xml"));
        assertTrue(files.findByWorkId(workId).isEmpty());

        // Made unique per run because findByFileName below takes the file name alone, without the
        // work id, so its count of one depends on no other row sharing the name.
        String fileName = TestContext.unique("O'Brien's file");
        DeleteFileResourceAccessor resources = new DeleteFileResourceAccessor();
        DeleteFileResource resource = new DeleteFileResource();
        resource.setWorkId(workId);
        resource.setFileName(fileName);
        resource.setUrl("http://a.example/f");
        resources.merge(resource);
        resource.setUrl("http://b.example/f");
        resources.merge(resource);
        assertEquals("http://b.example/f", resources.findById(workId, fileName).getUrl());
        assertEquals(1, resources.findByWorkId(workId).size());
        assertEquals(1, resources.findByFileName(fileName).size());
        assertTrue(resources.delete(resource));
        assertNull(resources.findById(workId, fileName));
    }

    /**
     * Builds an unsaved row with the fixed resource "res"; callers change it before merging when
     * needed.
     */
    private static DeleteWorkFile deleteWorkFile(long workId, String fileName, String fileType) {
        DeleteWorkFile file = new DeleteWorkFile();
        file.setWorkId(workId);
        file.setFileName(fileName);
        file.setFileType(fileType);
        file.setResource("res");
        return file;
    }
}
