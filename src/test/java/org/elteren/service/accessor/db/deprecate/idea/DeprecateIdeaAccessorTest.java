/*
 * Runs the old IdeaAccessor against fixtures built once in setUp. These are a collaborator user, a
 * normal tag, a city tag, and a public and a private idea owned by a fresh owner id. Each of the
 * two ideas carries the normal tag, the collaborator with status ACCEPT, a title and a description
 * made from word, and a like from the collaborator. A third public idea, created by the
 * collaborator, refers to the public idea through an approved item and carries the city tag.
 * Results are compared as id lists built by ids and expect, so each expected list must follow the
 * order the query sorts by.
 */
package org.elteren.service.accessor.db.deprecate.idea;

import static org.elteren.service.accessor.db.idea.IdeaFixtures.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.db.idea.IdeaFixtures;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The old-version IdeaAccessor against the same entities.
 */
public class DeprecateIdeaAccessorTest {

	private static final Index ALL = new Index(100);
	private static final SortOrder ASC = SortOrder.ASCENDING;

	private static IdeaAccessor accessor;
	private static User collab;
	/**
	 * tag is the normal tag carried by pub and priv; city is the city tag carried only by linker.
	 */
	private static Tag tag, city;
	private static Idea pub, priv, linker;
	private static String word;

	@BeforeClass
	public static void setUp() {
		TestContext.get();
		accessor = new IdeaAccessor();
		// The owner is only an id, and no user row is stored for it.
		long owner = TestContext.uniqueId();
		collab = IdeaFixtures.user();
		word = TestContext.unique("old");
		tag = IdeaFixtures.tag(TestContext.unique("oldtag"), TagCategory.NORMAL, 1);
		city = IdeaFixtures.tag(TestContext.unique("oldcity"), TagCategory.CITY, 1);
		pub = accessor.merge(idea(owner, SecurityLevel.PUBLIC));
		priv = accessor.merge(idea(owner, SecurityLevel.PRIVATE));
		Idea idea = IdeaFixtures.idea(collab.getId(), SecurityLevel.PUBLIC);
		IdeaItemIdea item = new IdeaItemIdea();
		item.setIdea(idea);
		item.setStatus(IdeaItemStatus.APPROVE);
		// The item points at pub by id, which is how findRelatedIdeas on pub reaches linker.
		item.setRefIdeaId(pub.getId());
		idea.setIdeaItems(new ArrayList<IdeaItem>(Arrays.asList(item)));
		idea.setTags(new ArrayList<IdeaTag>(Arrays.asList(IdeaFixtures.ideaTag(idea, city, IdeaTagType.CITY))));
		linker = accessor.merge(idea);
	}

	/**
	 * Wires the collaborator into the idea both as an accepted collaborator and as a liker, and
	 * gives the title and description the shared word followed by the level, so word matches both
	 * ideas and the level filter separates them.
	 */
	private static Idea idea(long owner, SecurityLevel level) {
		Idea idea = IdeaFixtures.idea(owner, level);
		idea.setTags(new ArrayList<IdeaTag>(Arrays.asList(IdeaFixtures.ideaTag(idea, tag, IdeaTagType.NORMAL))));
		IdeaUser ideaUser = new IdeaUser();
		ideaUser.setIdea(idea);
		ideaUser.setUser(collab);
		ideaUser.setStatus(CollaboratorStatus.ACCEPT);
		idea.setCollaborators(new ArrayList<IdeaUser>(Arrays.asList(ideaUser)));
		IdeaTitle title = new IdeaTitle();
		title.setIdea(idea);
		title.setTitle(word + " " + level);
		idea.setTitles(new ArrayList<IdeaTitle>(Arrays.asList(title)));
		IdeaDescription description = new IdeaDescription();
		description.setIdea(idea);
		description.setDescription(word + " " + level);
		idea.setDescriptions(new ArrayList<IdeaDescription>(Arrays.asList(description)));
		IdeaPopularity like = new IdeaPopularity();
		like.setIdea(idea);
		like.setUser(collab);
		like.setPreferenceType(PreferenceType.LIKE);
		idea.setPopularityInfo(new ArrayList<IdeaPopularity>(Arrays.asList(like)));
		return idea;
	}

	/**
	 * Turns the given ideas into their ids in the order written.
	 */
	private static List<Long> expect(Idea... ideas) {
		return ids(Arrays.asList(ideas));
	}

	@Test
	public void ideasAreSavedFoundAndListed() {
		Idea found = accessor.findIdea(pub.getId());
		found.setImageFileName("old.png");
		found.setIdeaItems(null);
		accessor.merge(found);
		assertEquals("old.png", accessor.findIdea(pub.getId()).getImageFileName());
		// An id with no idea gives null.
		assertNull(accessor.findIdea(-1));

		long owner = pub.getCreatorId();
		// The owner's created list holds both ideas, while the public list holds pub only.
		assertEquals(expect(pub, priv), ids(accessor.findUserCreatedIdeas(owner, "id", ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.findUserPublicIdeas(owner, "id", ASC, ALL)));
		assertEquals(expect(priv), ids(accessor.findByIds(expect(pub, priv), SecurityLevel.PRIVATE, "id", ASC, ALL)));
		assertEquals(expect(pub, priv), ids(accessor.findUserCollaboratedIdeas(collab.getId(), "id", ASC, ALL)));
		assertEquals(expect(priv), ids(accessor.findUserCollaboratedIdeas(collab.getId(), SecurityLevel.PRIVATE, "id", ASC, ALL)));
		// With no user only pub is returned for the tag; with the collaborator both ideas are.
		assertEquals(expect(pub), ids(accessor.getAuthorizedIdeaList(tag.getId(), "id", ASC, ALL)));
		assertEquals(expect(pub, priv), ids(accessor.getUserAuthorizedIdeaList(collab.getId(), tag.getId(), "id", ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.findIdeaListByTagId(tag.getId(), SecurityLevel.PUBLIC, "id", ASC, ALL)));
		// Only linker refers to pub through an approved item.
		assertEquals(expect(linker), ids(accessor.findRelatedIdeas(pub.getId(), IdeaItemStatus.APPROVE, "id", ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.filterIdeasByCityId(tag.getId(), expect(pub, linker))));
	}

	@Test
	public void keywordSearch() {
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingTitle(word, SecurityLevel.PUBLIC, ALL)));
		// OR matches through word despite the term that matches nothing, and the level narrows the
		// result to priv; with AND the nonmatching term leaves nothing.
		assertEquals(expect(priv), ids(accessor.findIdeasByMatchingTitle(
				Arrays.asList("nothing" + word, word), JDOQLLogicalOperator.OR, SecurityLevel.PRIVATE, ALL)));
		assertTrue(accessor.findIdeasByMatchingTitle(
				Arrays.asList("nothing" + word, word), JDOQLLogicalOperator.AND, SecurityLevel.PRIVATE, ALL).isEmpty());
		// An empty keyword list gives null rather than an empty list.
		assertNull(accessor.findIdeasByMatchingTitle(new ArrayList<String>(), JDOQLLogicalOperator.OR, SecurityLevel.PUBLIC, ALL));
	}

	@Test
	public void favouritesAtTheLevelGivenAndKeywordGroupsKeepTheirConditions() {
		// The collaborator liked both ideas, and the PRIVATE level leaves priv.
		assertEquals(expect(priv), ids(accessor.findUserFavoriteIdeas(collab.getId(), SecurityLevel.PRIVATE, "id", ASC, ALL)));
		assertTrue(ids(accessor.findFavoriteIdeas(SecurityLevel.PRIVATE, "id", SortOrder.DESCENDING, ALL)).contains(priv.getId()));
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingDescription(
				Arrays.asList("nothing" + word, word), JDOQLLogicalOperator.OR, SecurityLevel.PUBLIC, ALL)));
		// The list holds the city tag's name and the normal tag's name; the normal-tag searches
		// return pub, not linker, whose only tag is the city tag.
		List<String> names = Arrays.asList(city.getName(), tag.getName());
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingNormalTagNames(names, JDOQLLogicalOperator.OR, SecurityLevel.PUBLIC, ALL)));
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingTagNames(
				names, JDOQLLogicalOperator.OR, SecurityLevel.PUBLIC, TagCategory.NORMAL, ALL)));
	}
}
