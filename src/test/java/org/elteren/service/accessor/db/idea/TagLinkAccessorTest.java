/*
 * Runs against the shared TestContext store. setUp stores two tags, plus a public and a private
 * idea by one creator, and both tests share them. The first test links the tags to the ideas and
 * checks lookups by idea, by tag and by security level, then the by-count tag listing. The second
 * checks a user's tag links through both the current and the deprecate UserTagAccessor. tearDown
 * marks both tags deleted by setting their flag and merging them, and leaves the rows in place.
 */
package org.elteren.service.accessor.db.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.db.IdeaTagAccessor;
import org.elteren.service.accessor.db.TagAccessor;
import org.elteren.service.accessor.db.UserTagAccessor;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.UserTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.TagCategory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Idea-tag and user-tag links, and the tags that carry ideas.
 */
public class TagLinkAccessorTest {

	/**
	 * These are set once in setUp and shared by every test, so the tests depend on the tags and
	 * ideas made there.
	 */
	private static IdeaTagAccessor ideaTags;
	private static IdeaAccessor ideas;
	private static Tag tag;
	private static Tag bareTag;
	private static Idea publicIdea;
	private static Idea privateIdea;

	@BeforeClass
	public static void setUp() {
		TestContext.get();
		ideaTags = new IdeaTagAccessor();
		ideas = new IdeaAccessor();
		// Both tags get the largest int as count, so both would rank within the first 50 of the
		// by-count listing. That way bareTag's absence there can only come from it carrying no
		// idea.
		tag = IdeaFixtures.tag(TestContext.unique("linked"), TagCategory.NORMAL, Integer.MAX_VALUE);
		bareTag = IdeaFixtures.tag(TestContext.unique("bare"), TagCategory.NORMAL, Integer.MAX_VALUE);
		// The creator is a unique number, not a stored user.
		long creator = TestContext.uniqueId();
		publicIdea = ideas.merge(IdeaFixtures.idea(creator, SecurityLevel.PUBLIC));
		privateIdea = ideas.merge(IdeaFixtures.idea(creator, SecurityLevel.PRIVATE));
	}

	@AfterClass
	public static void tearDown() {
		for (Tag made : Arrays.asList(tag, bareTag)) {
			made.setDeleteFlag("1");
			new TagAccessor().merge(made);
		}
	}

	/**
	 * Ids follow the order the accessor returned the links in.
	 */
	private static List<Long> ideaIds(List<IdeaTag> links) {
		List<Long> ids = new ArrayList<Long>();
		for (IdeaTag link : links) {
			ids.add(link.getIdea().getId());
		}
		return ids;
	}

	@Test
	public void ideaTagIsCreatedOnceFoundAndListed() {
		IdeaTag link = ideaTags.merge(IdeaFixtures.ideaTag(publicIdea, tag, IdeaTagType.NORMAL));
		assertEquals(publicIdea.getId(), link.getIdea().getId());
		// The same idea and tag pair is merged a second time. findByTagId below expects exactly 2
		// links, public and private, so the repeat must not add a row.
		ideaTags.merge(IdeaFixtures.ideaTag(publicIdea, tag, IdeaTagType.NORMAL));
		ideaTags.merge(IdeaFixtures.ideaTag(privateIdea, tag, IdeaTagType.NORMAL));

		IdeaTag found = ideaTags.findById(publicIdea.getId(), tag.getId());
		assertEquals(tag.getId(), found.getTag().getId());
		assertEquals(IdeaTagType.NORMAL, found.getType());
		// bareTag was never linked to any idea, so the pair lookup gives null.
		assertNull(ideaTags.findById(publicIdea.getId(), bareTag.getId()));
		assertEquals(Arrays.asList(tag.getId()), tagIds(ideaTags.findByIdeaId(publicIdea.getId())));
		List<Long> both = ideaIds(ideaTags.findByTagId(tag.getId()));
		assertEquals(2, both.size());
		assertTrue(both.containsAll(Arrays.asList(publicIdea.getId(), privateIdea.getId())));
		// With the PRIVATE level filter, only privateIdea's link to the tag is left.
		assertEquals(Arrays.asList(privateIdea.getId()),
				ideaIds(ideaTags.findByTagId(tag.getId(), SecurityLevel.PRIVATE)));

		// only tags that carry an idea are listed by count
		List<Long> listed = new ArrayList<Long>();
		for (Tag each : new TagAccessor().getIdeaTagListByTagCount(new Index(50))) {
			listed.add(each.getId());
		}
		assertTrue(listed.contains(tag.getId()));
		assertFalse(listed.contains(bareTag.getId()));

		// Only the public link is deleted. The private idea's link to the tag stays in the store.
		ideaTags.delete(found);
		assertNull(ideaTags.findById(publicIdea.getId(), tag.getId()));
	}

	/**
	 * Tag ids follow the order the accessor returned the links in.
	 */
	private static List<Long> tagIds(List<IdeaTag> links) {
		List<Long> ids = new ArrayList<Long>();
		for (IdeaTag link : links) {
			ids.add(link.getTag().getId());
		}
		return ids;
	}

	@Test
	public void userTagIsCreatedOnceAndListedInBothVersions() {
		User user = IdeaFixtures.user();
		UserTagAccessor userTags = new UserTagAccessor();
		UserTag link = new UserTag();
		link.setUser(user);
		link.setTag(tag);
		// The same link object is merged twice, and the count of 2 below shows this still makes
		// one row.
		userTags.merge(link);
		userTags.merge(link);
		UserTag other = new UserTag();
		other.setUser(user);
		other.setTag(bareTag);
		// The second link is written through the deprecate accessor. The new accessor must still
		// see it, and the deprecate accessor must see both.
		new org.elteren.service.accessor.db.deprecate.UserTagAccessor().merge(other);

		List<UserTag> links = userTags.findByUserId(user.getId());
		assertEquals(2, links.size());
		assertEquals(user.getId(), links.get(0).getUser().getId());
		assertEquals(2, new org.elteren.service.accessor.db.deprecate.UserTagAccessor().findByUserId(user.getId()).size());
		// A freshly stored user has no links, and the result is expected to be an empty list, not
		// null.
		assertTrue(userTags.findByUserId(IdeaFixtures.user().getId()).isEmpty());
	}
}
