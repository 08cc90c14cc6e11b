/*
 * Checks the tag accessor and the deleted-tag archive accessor over a fixture that setUp builds
 * once and keeps in static fields for every test. Each tag this class makes is added to made, and
 * tearDown soft-deletes them. The counts in the fixture are chosen so that the normal and
 * uncategorised tags rank first in lists ordered by tag count. Tests that need their own tags add
 * them to made as well.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.DeleteTag;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.TagCategory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tags and the deleted-tag archive. The tags made here are soft-deleted afterwards, so that the
 * table-wide lists of later runs don't fill up with them.
 */
public class TagAccessorTest {

    private static TagAccessor accessor;
    private static String term;
    private static long cityId;
    private static Tag normal;
    private static Tag uncategorised;
    private static Tag city;
    private static Tag category;
    private static Tag status;
    /**
     * Collects each tag this class saves, so that tearDown can soft-delete them and filter can
     * keep only this class's tags.
     */
    private static final List<Tag> made = new ArrayList<Tag>();

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new TagAccessor();
        term = TestContext.unique("term");
        cityId = TestContext.uniqueId();
        // Count Integer.MAX_VALUE, with MAX_VALUE - 1 for the next tag, puts these two first in
        // lists ordered by count, while earlier runs' copies are hidden by tearDown.
        normal = save(tag("Normal " + term, TagCategory.NORMAL, Integer.MAX_VALUE));
        uncategorised = save(tag("Plain " + term, null, Integer.MAX_VALUE - 1));
        // The city tag is named with CITY_TAG_PREFIX followed by the city id, and
        // findByCityId(cityId) is expected to find it.
        city = save(tag(Tag.CITY_TAG_PREFIX + cityId, TagCategory.CITY, 5));
        // The saved tags are read back at indexes 0 and 1, which depends on mergeAll returning
        // them in the order given.
        List<Tag> others = accessor.mergeAll(Arrays.asList(
                tag("Category " + term, TagCategory.CATEGORY, 5), tag("Status " + term, TagCategory.STATUS, 5)));
        made.addAll(others);
        category = others.get(0);
        status = others.get(1);
    }

    @AfterClass
    public static void tearDown() {
        // Soft-deletes by setting the flag and merging, which the softDeletedTagIsHidden test
        // shows hides a tag from the finders.
        for (Tag tag : made) {
            tag.setDeleteFlag("1");
            accessor.merge(tag);
        }
    }

    private static Tag save(Tag tag) {
        Tag saved = accessor.merge(tag);
        made.add(saved);
        return saved;
    }

    private static Tag tag(String name, TagCategory category, int count) {
        Tag tag = new Tag();
        tag.setName(name);
        tag.setCategory(category);
        tag.setCount(count);
        tag.setCreateDate(new Date());
        return tag;
    }

    private static Set<Long> ids(List<Tag> tags) {
        Set<Long> ids = new HashSet<Long>();
        for (Tag tag : tags) {
            ids.add(tag.getId());
        }
        return ids;
    }

    @Test
    public void tagIsSavedAndFoundByIdNameAndCity() {
        assertEquals("Normal " + term, accessor.findById(normal.getId()).getName());
        assertEquals(uncategorised.getId(), accessor.findByTagName("Plain " + term).getId());
        assertEquals(city.getId(), accessor.findByCityId(cityId).getId());
        // No tag exists for cityId + 1, so only the fixture's city tag comes back; an empty id
        // list on the next line gives null.
        assertEquals(ids(Arrays.asList(city)), ids(accessor.findByCityTagIds(Arrays.asList(cityId, cityId + 1))));
        assertNull(accessor.findByCityTagIds(new ArrayList<Long>()));
        assertEquals(2, accessor.findByTagIds(Arrays.asList(normal.getId(), city.getId())).size());

        // The tag is set to count 3 before saving, yet the stored count is expected to be 1.
        long id = accessor.mergeAndGetId(tag(TestContext.unique("counted"), TagCategory.NORMAL, 3));
        made.add(accessor.findById(id));
        assertEquals(1, accessor.findById(id).getCount());
    }

    @Test
    public void tagsAreListedByCategoryAndPopularity() {
        assertTrue(ids(accessor.getCityTagList(Index.DEFAULT_MAXIMUM)).contains(city.getId()));
        // The category and status lists are table-wide, so filter keeps only the ids this class
        // made before comparing.
        assertEquals(ids(Arrays.asList(category)), filter(accessor.getCategoryTagList(Index.DEFAULT_MAXIMUM)));
        assertEquals(ids(Arrays.asList(status)), filter(accessor.getStatusTagList(Index.DEFAULT_MAXIMUM)));
        assertTrue(ids(accessor.getTagList(Index.DEFAULT_MAXIMUM)).contains(normal.getId()));
        // Index(1) keeps one row: the normal tag with count Integer.MAX_VALUE.
        assertEquals(normal.getId(), accessor.getTagListByTagCount(new Index(1)).get(0).getId());
        // NORMAL, CITY and no category are tags for works
        List<Tag> forWorks = accessor.getWorkTagListByTagCount(new Index(2));
        // The uncategorised tag's count of MAX_VALUE - 1 ranks it second; the city tag's count of
        // 5 keeps it out of the top two.
        assertEquals(normal.getId(), forWorks.get(0).getId());
        assertEquals(uncategorised.getId(), forWorks.get(1).getId());
    }

    /**
     * Intersects the listed ids with the ids of tags this class made.
     */
    private static Set<Long> filter(List<Tag> tags) {
        Set<Long> ids = ids(tags);
        ids.retainAll(ids(made));
        return ids;
    }

    @Test
    public void tagsAreSearchedByTerm() {
        // Four tags contain the term (normal, uncategorised, category and status) while the city
        // tag's name does not, and the upper-cased term still finds them all.
        assertEquals(4, accessor.findByTagListTerm(term.toUpperCase()).size());
        assertEquals(ids(Arrays.asList(status)), ids(accessor.findByTagListTerm(term, TagCategory.STATUS)));
        // an unset category counts as NORMAL
        assertEquals(ids(Arrays.asList(normal, uncategorised)), ids(accessor.findNormalTagListByTerm(term, Index.DEFAULT)));
        // Two normal tags match, so an Index starting at 1 leaves one; a blank term gives null.
        assertEquals(1, accessor.findNormalTagListByTerm(term, new Index(1, 10)).size());
        assertNull(accessor.findNormalTagListByTerm(" ", Index.DEFAULT));
        List<Long> all = new ArrayList<Long>(ids(Arrays.asList(normal, uncategorised, city)));
        // Asking for NORMAL returns the uncategorised tag as well, in line with the comment above.
        assertEquals(ids(Arrays.asList(normal, uncategorised)), ids(accessor.findByTagIds(all, TagCategory.NORMAL)));
        assertEquals(ids(Arrays.asList(city)), ids(accessor.findByTagIds(all, TagCategory.CITY)));
    }

    @Test
    public void softDeletedTagIsHidden() {
        // Added to made before it is flagged; tearDown sets the same flag again.
        String name = TestContext.unique("deleted");
        Tag tag = accessor.merge(tag(name, TagCategory.NORMAL, 1));
        made.add(tag);
        tag.setDeleteFlag("1");
        accessor.merge(tag);
        assertNull(accessor.findById(tag.getId()));
        assertNull(accessor.findByTagName(name));
        assertTrue(accessor.findByTagIds(Arrays.asList(tag.getId())).isEmpty());
        assertTrue(accessor.findByTagListTerm(name, TagCategory.NORMAL).isEmpty());
    }

    @Test
    public void deletedTagIsArchived() {
        long tagId = TestContext.uniqueId();
        DeleteTagAccessor archive = new DeleteTagAccessor();
        DeleteTag deleted = new DeleteTag();
        deleted.setDeleteTagId(tagId);
        deleted.setName("old");
        deleted.setCount(4);
        // The second merge is expected to update the archived count to 5, and the delete flag then
        // hides the row from findByTagId.
        archive.merge(deleted);
        deleted.setCount(5);
        archive.merge(deleted);
        assertEquals(5, archive.findByTagId(tagId).getCount());
        deleted.setDeleteFlag("1");
        archive.merge(deleted);
        assertNull(archive.findByTagId(tagId));
    }
}
