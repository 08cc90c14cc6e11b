/*
 * Saves one text item and one data link to a new public idea through the item accessors in this
 * package, then reads them back by id, show order, type, status, security level and work id. The
 * accessors are built once in setUp, after the test context is fetched. The work id is unique to
 * the run, so lookups by it can only find this test's link.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The old item accessors work on the same entities as the current ones.
 */
public class DeprecateIdeaItemAccessorTest {

    private static IdeaItemAccessor items;
    private static IdeaItemTextAccessor texts;
    private static IdeaItemUrlDataAccessor data;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        items = new IdeaItemAccessor();
        texts = new IdeaItemTextAccessor();
        data = new IdeaItemUrlDataAccessor();
    }

    /**
     * Fills the fields each saved item needs and returns the same object with its own type, so a
     * text or data item can go straight to its accessor's merge.
     */
    private static <T extends IdeaItem> T item(T item, Idea idea, IdeaItemStatus status, long showOrder) {
        item.setIdea(idea);
        item.setStatus(status);
        item.setShowOrder(showOrder);
        item.setCreateDate(new Date());
        return item;
    }

    /**
     * Keeps list order, so one item list can be compared with an ordered list of expected ids.
     */
    private static List<Long> ids(List<IdeaItem> list) {
        List<Long> ids = new ArrayList<Long>();
        for (IdeaItem item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void itemsOfAnIdeaAndDataLinksOfAWork() {
        long workId = TestContext.uniqueId();
        Idea newIdea = new Idea();
        newIdea.setSecurityLevel(SecurityLevel.PUBLIC);
        IdeaItemText text = texts.merge(item(new IdeaItemText(), newIdea, IdeaItemStatus.APPROVE, 1));
        // The link is attached to the idea returned with the stored text, so both items belong to
        // one saved idea; the min and max show order checks rely on this.
        Idea idea = text.getIdea();
        IdeaItemUrlData newData = item(new IdeaItemUrlData(), idea, IdeaItemStatus.APPROVE, 2);
        newData.setWorkId(workId);
        IdeaItemUrlData link = data.merge(newData);

        assertEquals(text.getId(), texts.findIdeaItemText(idea.getId(), text.getId()).getId());
        // The same item id under another idea id gives null, so the lookup needs both ids to
        // match.
        assertNull(texts.findIdeaItemText(idea.getId() + 1, text.getId()));
        assertEquals(IdeaItemDiscriminatorTypes.DATA, items.findIdeaItem(idea.getId(), link.getId()).getItemType());
        // Show orders 1 and 2 were set on the two items, so the range is 1 to 2.
        assertEquals(2, items.findMaxShowOrder(idea.getId()));
        assertEquals(1, items.findMinShowOrder(idea.getId()));
        // A descending show order puts the link (2) ahead of the text (1).
        List<IdeaItem> ordered = items.findIdeaItems(idea.getId(), Arrays.asList(1L, 2L), "showOrder", SortOrder.DESCENDING);
        assertEquals(Arrays.asList(link.getId(), text.getId()), Arrays.asList(ordered.get(0).getId(), ordered.get(1).getId()));
        // Other runs may have left data items, so the check only asks that the newest id be at
        // least the link's.
        assertTrue(items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, SecurityLevel.PUBLIC, IdeaItemStatus.APPROVE,
                "id", SortOrder.DESCENDING, null).get(0).getId() >= link.getId());
        // the type and status in the two unsorted lists are compared by name
        assertTrue(ids(items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, IdeaItemStatus.APPROVE, null)).contains(link.getId()));
        List<Long> publicData = ids(items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, SecurityLevel.PUBLIC, IdeaItemStatus.APPROVE, null));
        // The text item is not of the DATA type, so it must be missing from the data list.
        assertTrue(publicData.contains(link.getId()) && !publicData.contains(text.getId()));
        // Exactly one, because the work id is unique to this run.
        assertEquals(1, data.findIdeaItemUrlDataByWorkId(workId, SecurityLevel.PUBLIC, IdeaItemStatus.APPROVE, "id",
                SortOrder.ASCENDING, null).size());
        assertEquals(1, data.findIdeaItemUrlDataOfDistinctIdeaByWorkId(workId, null).size());
    }
}
