/*
 * Checks the idea accessor's queries against a fixture built once in setUp: ideas in the IDEA,
 * EVENT and GRANT categories at PUBLIC, PRIVATE and LIMITED levels, plus two ideas whose items
 * point at the public one. Each user has one role: accepted collaborator, pending collaborator,
 * liker, or outside viewer whose only mark is an UNLIKE on the private idea. Most tests compare id
 * lists built with expect and ids, so order matters; expected ideas are passed in creation order
 * to match ascending id sorts. Tests that add ideas do so under fresh users, leaving the fixture
 * users' lists unchanged.
 */
package org.elteren.service.accessor.db.idea;

import static org.elteren.service.accessor.db.idea.IdeaFixtures.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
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
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The current IdeaAccessor. One owner makes all ideas but the two linking ones, which a
 * collaborator makes; names, users and the keyword and city tags are unique to the run.
 */
public class IdeaAccessorTest {

	/**
	 * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private static final String ID = "id";
	private static final SortOrder ASC = SortOrder.ASCENDING;
	/**
	 * Passed where a test wants the whole result; smaller Index values below cut a list, as
	 * Index(3) does to the owner's five IDEA and EVENT ideas.
	 */
	private static final Index ALL = new Index(100);

	private static IdeaAccessor accessor;
	private static User owner, collab, pending, liker, viewer;
	private static Tag ideaCat, eventCat, grantCat, city, keyword;
	private static Idea pub, priv, lim, eventSoon, eventPast, grantOpen, grantNoEnd, grantClosed, linker, pendingLinker;
	private static String word;
	private static long workId;
	private static Date now;

	@BeforeClass
	public static void setUp() {
		TestContext.get();
		accessor = new IdeaAccessor();
		now = new Date();
		word = TestContext.unique("word");
		workId = TestContext.uniqueId();
		owner = IdeaFixtures.user();
		collab = IdeaFixtures.user();
		pending = IdeaFixtures.user();
		liker = IdeaFixtures.user();
		viewer = IdeaFixtures.user();
		ideaCat = IdeaFixtures.categoryTag(CategoryType.IDEA.getId());
		eventCat = IdeaFixtures.categoryTag(CategoryType.EVENT.getId());
		grantCat = IdeaFixtures.categoryTag(CategoryType.GRANT.getId());
		city = IdeaFixtures.tag(Tag.CITY_TAG_PREFIX + TestContext.uniqueId(), TagCategory.CITY, 1);
		keyword = IdeaFixtures.tag(TestContext.unique("kw"), TagCategory.NORMAL, 1);

		// pub: public, NORMAL keyword tag, CITY tag, accepted collaborator, likes from liker and
		// collab, and a title and description holding the run's word.
		Idea idea = idea(owner, SecurityLevel.PUBLIC, ideaCat, keyword);
		tag(idea, city, IdeaTagType.CITY);
		collaborator(idea, collab, CollaboratorStatus.ACCEPT);
		like(idea, liker, PreferenceType.LIKE);
		like(idea, collab, PreferenceType.LIKE);
		IdeaTitle title = new IdeaTitle();
		title.setIdea(idea);
		title.setTitle("Title " + word + " end");
		idea.setTitles(new ArrayList<IdeaTitle>(Arrays.asList(title)));
		IdeaDescription description = new IdeaDescription();
		description.setIdea(idea);
		description.setDescription("About " + word + " here");
		idea.setDescriptions(new ArrayList<IdeaDescription>(Arrays.asList(description)));
		pub = accessor.merge(idea);

		// priv: like pub but private, with no title or description, an extra PENDING collaborator,
		// and an UNLIKE from viewer.
		idea = idea(owner, SecurityLevel.PRIVATE, ideaCat, keyword);
		tag(idea, city, IdeaTagType.CITY);
		collaborator(idea, collab, CollaboratorStatus.ACCEPT);
		collaborator(idea, pending, CollaboratorStatus.PENDING);
		like(idea, liker, PreferenceType.LIKE);
		like(idea, collab, PreferenceType.LIKE);
		like(idea, viewer, PreferenceType.UNLIKE);
		priv = accessor.merge(idea);

		// lim: limited, with no city tag, collaborators or likes.
		lim = accessor.merge(idea(owner, SecurityLevel.LIMITED, ideaCat, keyword));

		// The two events differ only in date, ten days after and ten days before now; only
		// eventSoon is liked.
		idea = idea(owner, SecurityLevel.PUBLIC, eventCat);
		tag(idea, city, IdeaTagType.CITY);
		idea.setEventDate(new Date(now.getTime() + 10 * DAY));
		like(idea, liker, PreferenceType.LIKE);
		eventSoon = accessor.merge(idea);
		idea = idea(owner, SecurityLevel.PUBLIC, eventCat);
		tag(idea, city, IdeaTagType.CITY);
		idea.setEventDate(new Date(now.getTime() - 10 * DAY));
		eventPast = accessor.merge(idea);

		// grantOpen ends in ten days, grantNoEnd has no end date, and grantClosed ended ten days
		// ago, is LIMITED and is liked.
		idea = idea(owner, SecurityLevel.PUBLIC, grantCat);
		idea.setGrantEndDate(new Date(now.getTime() + 10 * DAY));
		grantOpen = accessor.merge(idea);
		grantNoEnd = accessor.merge(idea(owner, SecurityLevel.PUBLIC, grantCat));
		idea = idea(owner, SecurityLevel.LIMITED, grantCat);
		idea.setGrantEndDate(new Date(now.getTime() - 10 * DAY));
		like(idea, liker, PreferenceType.LIKE);
		grantClosed = accessor.merge(idea);

		// linker, made by collab with no category tag: an approved item pointing at pub and a data
		// item carrying workId.
		idea = idea(collab, SecurityLevel.PUBLIC);
		like(idea, liker, PreferenceType.LIKE);
		IdeaItemUrlData data = new IdeaItemUrlData();
		data.setWorkId(workId);
		// The data item's 0 is ignored, since only an IdeaItemIdea takes a referenced idea id.
		idea.setIdeaItems(new ArrayList<IdeaItem>(Arrays.asList(
				item(idea, new IdeaItemIdea(), pub.getId(), IdeaItemStatus.APPROVE),
				item(idea, data, 0, IdeaItemStatus.APPROVE))));
		linker = accessor.merge(idea);
		// pendingLinker points at pub too, but its item is PENDING.
		idea = idea(collab, SecurityLevel.PUBLIC);
		idea.setIdeaItems(new ArrayList<IdeaItem>(Arrays.asList(
				item(idea, new IdeaItemIdea(), pub.getId(), IdeaItemStatus.PENDING))));
		pendingLinker = accessor.merge(idea);
	}

	/**
	 * Builds an unsaved idea with empty tag, collaborator and popularity lists for the helpers
	 * below to add to; each extra tag is linked as NORMAL, so a city tag has to be added with
	 * tag().
	 */
	private static Idea idea(User creator, SecurityLevel level, Tag... normalTags) {
		Idea idea = IdeaFixtures.idea(creator.getId(), level);
		idea.setTags(new ArrayList<IdeaTag>());
		idea.setCollaborators(new ArrayList<IdeaUser>());
		idea.setPopularityInfo(new ArrayList<IdeaPopularity>());
		for (Tag tag : normalTags) {
			tag(idea, tag, IdeaTagType.NORMAL);
		}
		return idea;
	}

	private static void tag(Idea idea, Tag tag, IdeaTagType type) {
		idea.getTags().add(IdeaFixtures.ideaTag(idea, tag, type));
	}

	private static void collaborator(Idea idea, User user, CollaboratorStatus status) {
		IdeaUser ideaUser = new IdeaUser();
		ideaUser.setIdea(idea);
		ideaUser.setUser(user);
		ideaUser.setStatus(status);
		idea.getCollaborators().add(ideaUser);
	}

	private static void like(Idea idea, User user, PreferenceType type) {
		IdeaPopularity popularity = new IdeaPopularity();
		popularity.setIdea(idea);
		popularity.setUser(user);
		popularity.setPreferenceType(type);
		idea.getPopularityInfo().add(popularity);
	}

	private static IdeaItem item(Idea idea, IdeaItem item, long refIdeaId, IdeaItemStatus status) {
		item.setIdea(idea);
		item.setStatus(status);
		// The item gets the idea's creator, so items of linker and pendingLinker belong to collab.
		item.setCreatorId(idea.getCreatorId());
		if (item instanceof IdeaItemIdea) {
			((IdeaItemIdea) item).setRefIdeaId(refIdeaId);
		}
		return item;
	}

	/**
	 * Returns the ids in argument order; the ideas are fixture entries, so they already carry ids.
	 */
	private static List<Long> expect(Idea... ideas) {
		return ids(Arrays.asList(ideas));
	}

	private static List<CategoryType> categories(CategoryType... types) {
		return Arrays.asList(types);
	}

	@Test
	public void savedIdeaIsFoundUpdatedAndListedByIds() {
		Idea found = accessor.findIdea(linker.getId());
		assertEquals(collab.getId(), found.getCreatorId());
		assertEquals(SecurityLevel.PUBLIC, found.getSecurityLevel());
		// The first item is the one pointing at pub.
		assertEquals(2, found.getIdeaItems().size());
		assertTrue(found.getIdeaItems().get(0) instanceof IdeaItemIdea);
		assertEquals(linker.getId(), found.getIdeaItems().get(0).getIdea().getId());

		// a merge without items changes the fields and keeps the items
		found.setImageFileName("image.png");
		found.setGrantOccasion(null);
		found.setIdeaItems(null);
		accessor.merge(found);
		found = accessor.findIdea(linker.getId());
		assertEquals("image.png", found.getImageFileName());
		assertEquals(2, found.getIdeaItems().size());
		// An id no idea has gives null.
		assertNull(accessor.findIdea(-1));

		// a merge with items saves the list given; the store sets a new item's idea
		List<IdeaItem> items = new ArrayList<IdeaItem>(found.getIdeaItems());
		IdeaItemIdea added = new IdeaItemIdea();
		added.setRefIdeaId(priv.getId());
		added.setStatus(IdeaItemStatus.APPROVE);
		items.add(added);
		found.setIdeaItems(items);
		accessor.merge(found);
		found = accessor.findIdea(linker.getId());
		// The third item is the one just added, after the two kept.
		assertEquals(3, found.getIdeaItems().size());
		assertEquals(priv.getId(), ((IdeaItemIdea) found.getIdeaItems().get(2)).getRefIdeaId());
		assertEquals(linker.getId(), found.getIdeaItems().get(2).getIdea().getId());
		// The data item still carries workId after both merges.
		assertEquals(workId, ((IdeaItemUrlData) found.getIdeaItems().get(1)).getWorkId());

		List<Long> ids = expect(priv, pub);
		// The ids are given as priv, pub but come back as pub, priv, because the result follows
		// the ID sort, not the input order.
		assertEquals(expect(pub, priv), ids(accessor.findByIds(ids, ID, ASC, ALL)));
		assertEquals(expect(priv), ids(accessor.findByIds(ids, SecurityLevel.PRIVATE, ID, ASC, ALL)));
		// An empty id list gives an empty result.
		assertTrue(accessor.findByIds(new ArrayList<Long>(), ID, ASC, ALL).isEmpty());
	}

	@Test
	public void ideasAreListedAndCountedBySecurityLevel() {
		// Counting before and after the new idea keeps the check valid whatever other private
		// ideas exist.
		int before = accessor.getAllIdeasCount(SecurityLevel.PRIVATE);
		Idea newest = accessor.merge(IdeaFixtures.idea(TestContext.uniqueId(), SecurityLevel.PRIVATE));
		assertEquals(before + 1, accessor.getAllIdeasCount(SecurityLevel.PRIVATE));
		assertEquals(before + 1, accessor.getIdeaCountBySecurityLevel(SecurityLevel.PRIVATE));
		// A null level counts nothing.
		assertEquals(0, accessor.getIdeaCountBySecurityLevel(null));

		// Descending by id, the idea just made is first.
		List<Idea> privates = accessor.findAllIdeas(SecurityLevel.PRIVATE, ID, SortOrder.DESCENDING, new Index(3));
		assertEquals(newest.getId(), privates.get(0).getId());
		for (Idea idea : privates) {
			assertEquals(SecurityLevel.PRIVATE, idea.getSecurityLevel());
		}
		assertEquals(expect(newest), ids(accessor.findAllIdeas(ID, SortOrder.DESCENDING, new Index(1))));
	}

	@Test
	public void usersOwnAndCollaboratedIdeas() {
		// All eight of the owner's ideas, whatever their level.
		assertEquals(expect(pub, priv, lim, eventSoon, eventPast, grantOpen, grantNoEnd, grantClosed),
				ids(accessor.findUserCreatedIdeas(owner.getId(), ID, ASC, ALL)));
		// priv, lim and grantClosed drop out as not PUBLIC.
		assertEquals(expect(pub, eventSoon, eventPast, grantOpen, grantNoEnd),
				ids(accessor.findUserPublicIdeas(owner.getId(), ID, ASC, ALL)));
		assertEquals(expect(priv), ids(accessor.findUserCreatedIdeas(owner.getId(), SecurityLevel.PRIVATE, ID, ASC, ALL)));

		// only accepted collaborators count
		assertEquals(expect(pub, priv), ids(accessor.findUserCollaboratedIdeas(collab.getId(), ID, ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.findUserCollaboratedPublicIdeas(collab.getId(), ID, ASC, ALL)));
		// pending only has a PENDING link to priv, which gives nothing.
		assertTrue(accessor.findUserCollaboratedIdeas(pending.getId(), ID, ASC, ALL).isEmpty());
	}

	@Test
	public void createdAndCollaboratedIdeasByCategory() {
		List<CategoryType> ideaCategory = categories(CategoryType.IDEA);
		// collab has no IDEA category ideas of its own; pub and priv come from the accepted
		// collaboration.
		assertEquals(expect(pub, priv), ids(accessor.findUserCreatedAndCollaboratedIdeasByCategory(
				collab.getId(), ideaCategory, ID, ASC, ALL)));
		assertEquals(2, accessor.findUserCreatedAndCollaboratedIdeasCountByCategory(collab.getId(), ideaCategory));
		assertEquals(expect(pub), ids(accessor.findUserCreatedAndCollaboratedIdeasByCategory(
				collab.getId(), ideaCategory, SecurityLevel.PUBLIC, ID, ASC, ALL)));
		assertEquals(1, accessor.findUserCreatedAndCollaboratedIdeasCountByCategory(
				collab.getId(), ideaCategory, SecurityLevel.PUBLIC));
		// Without a category filter the two ideas collab made without a category tag join the
		// list.
		assertEquals(expect(pub, priv, linker, pendingLinker),
				ids(accessor.getUserCreatedAndCollaboratedIdeaList(collab.getId(), ID, ASC, ALL)));
		// Of the owner's IDEA and EVENT ideas (pub, priv, lim, eventSoon, eventPast), Index(3)
		// keeps the first three by id.
		assertEquals(expect(pub, priv, lim), ids(accessor.findUserCreatedAndCollaboratedIdeasByCategory(
				owner.getId(), categories(CategoryType.IDEA, CategoryType.EVENT), ID, ASC, new Index(3))));

		// seen by another user: public ones, and those the viewer shares with the owner
		assertEquals(expect(pub, priv), ids(accessor.findUserCreatedAndCollaboratedIdeasByCategory(
				owner.getId(), collab.getId(), ideaCategory, ID, ASC, ALL)));
		assertEquals(2, accessor.findUserCreatedAndCollaboratedIdeasCountByCategory(owner.getId(), collab.getId(), ideaCategory));
		assertEquals(expect(pub), ids(accessor.findUserCreatedAndCollaboratedIdeasByCategory(
				owner.getId(), viewer.getId(), ideaCategory, ID, ASC, ALL)));
		// Seen by the owner, who shares priv with collab, nothing is hidden; seen by viewer, priv
		// drops out.
		assertEquals(expect(pub, priv, linker, pendingLinker), ids(accessor.getUserCreatedAndCollaboratedIdeaList(
				collab.getId(), owner.getId(), ID, ASC, ALL)));
		assertEquals(expect(pub, linker, pendingLinker), ids(accessor.getUserCreatedAndCollaboratedIdeaList(
				collab.getId(), viewer.getId(), ID, ASC, ALL)));
	}

	@Test
	public void createdAndCollaboratedEventsAndGrantsByDate() {
		long id = owner.getId();
		// eventSoon's date is after now and eventPast's is before it.
		assertEquals(expect(eventSoon), ids(accessor.findUserCreatedAndCollaboratedEventIdeas(id, now, ID, ASC, ALL)));
		assertEquals(expect(eventPast), ids(accessor.findUserCreatedAndCollaboratedPastEventIdeas(id, now, ID, ASC, ALL)));
		// An open grant ends after now or has no end date; grantClosed ended before now.
		assertEquals(expect(grantOpen, grantNoEnd),
				ids(accessor.findUserCreatedAndCollaboratedGrantIdeas(id, now, ID, ASC, ALL)));
		assertEquals(expect(grantClosed), ids(accessor.findUserCreatedAndCollaboratedPastGrantIdeas(id, now, ID, ASC, ALL)));

		assertEquals(expect(eventSoon), ids(accessor.findUserCreatedAndCollaboratedEventIdeas(
				id, now, SecurityLevel.PUBLIC, ID, ASC, ALL)));
		// The only past grant, grantClosed, is LIMITED, so a PUBLIC filter leaves nothing.
		assertTrue(accessor.findUserCreatedAndCollaboratedPastGrantIdeas(id, now, SecurityLevel.PUBLIC, ID, ASC, ALL).isEmpty());
		assertEquals(expect(grantOpen, grantNoEnd), ids(accessor.findUserCreatedAndCollaboratedGrantIdeas(
				id, viewer.getId(), now, ID, ASC, ALL)));
		assertEquals(expect(eventPast), ids(accessor.findUserCreatedAndCollaboratedPastEventIdeas(
				id, viewer.getId(), now, ID, ASC, ALL)));
	}

	@Test
	public void likedIdeas() {
		long id = liker.getId();
		// Every idea liker marked LIKE, in id order.
		assertEquals(expect(pub, priv, eventSoon, grantClosed, linker),
				ids(accessor.findUserFavoriteIdeas(id, ID, ASC, ALL)));
		assertEquals(expect(pub, eventSoon, linker), ids(accessor.findUserFavoritePublicIdeas(id, ID, ASC, ALL)));
		// Seen by the owner, who made the non-public ones, all five stay in.
		assertEquals(expect(pub, priv, eventSoon, grantClosed, linker),
				ids(accessor.findUserFavoriteIdeas(id, owner.getId(), SecurityLevel.PUBLIC, ID, ASC, ALL)));
		// Seen by viewer, only the public ones remain.
		assertEquals(expect(pub, eventSoon, linker),
				ids(accessor.findUserFavoriteIdeas(id, viewer.getId(), SecurityLevel.PUBLIC, ID, ASC, ALL)));
		// an UNLIKE is no like
		assertTrue(accessor.findUserFavoriteIdeas(viewer.getId(), ID, ASC, ALL).isEmpty());
		// priv is a private idea with likes; pub is public, so it is left out.
		List<Long> liked = ids(accessor.findFavoriteIdeas(SecurityLevel.PRIVATE, ID, SortOrder.DESCENDING, new Index(20)));
		assertTrue(liked.contains(priv.getId()));
		assertFalse(liked.contains(pub.getId()));
	}

	@Test
	public void likedIdeasByCategoryAndDate() {
		List<CategoryType> ideaCategory = categories(CategoryType.IDEA);
		// the liker may see the public one only
		assertEquals(expect(pub), ids(accessor.findUserPreferredIdeasByCategory(liker.getId(), ideaCategory, ID, ASC, ALL)));
		assertEquals(1, accessor.findUserPreferredIdeasCountByCategory(liker.getId(), ideaCategory));
		// collab liked both and collaborates on priv, so both are visible.
		assertEquals(expect(pub, priv), ids(accessor.findUserPreferredIdeasByCategory(collab.getId(), ideaCategory, ID, ASC, ALL)));
		assertEquals(expect(pub, priv), ids(accessor.findUserPreferredIdeasByCategory(
				collab.getId(), owner.getId(), ideaCategory, ID, ASC, ALL)));
		assertEquals(2, accessor.findUserPreferredIdeasCountByCategory(collab.getId(), owner.getId(), ideaCategory));
		assertEquals(expect(pub), ids(accessor.findUserPreferredIdeasByCategory(
				liker.getId(), viewer.getId(), ideaCategory, ID, ASC, ALL)));

		long id = liker.getId();
		// Of liker's event likes only eventSoon exists, and it is upcoming.
		assertEquals(expect(eventSoon), ids(accessor.findUserPreferredEventIdeas(id, now, ID, ASC, ALL)));
		assertTrue(accessor.findUserPreferredPastEventIdeas(id, now, ID, ASC, ALL).isEmpty());
		// liker liked no open grant.
		assertTrue(accessor.findUserPreferredGrantIdeas(id, now, ID, ASC, ALL).isEmpty());
		// the closed grant is LIMITED, so the liker doesn't see it
		assertTrue(accessor.findUserPreferredPastGrantIdeas(id, now, ID, ASC, ALL).isEmpty());
		assertEquals(expect(eventSoon), ids(accessor.findUserPreferredEventIdeas(id, viewer.getId(), now, ID, ASC, ALL)));
	}

	@Test
	public void visibleIdeasAndLatestFeed() {
		long tag = keyword.getId();
		// The keyword is on pub, priv and lim; what is returned depends on the user: none or
		// viewer get pub, collab adds priv, the owner adds lim.
		assertEquals(expect(pub), ids(accessor.getAuthorizedIdeaList(tag, ID, ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.getUserAuthorizedIdeaList(viewer.getId(), tag, ID, ASC, ALL)));
		assertEquals(expect(pub, priv), ids(accessor.getUserAuthorizedIdeaList(collab.getId(), tag, ID, ASC, ALL)));
		assertEquals(expect(pub, priv, lim), ids(accessor.getUserAuthorizedIdeaList(owner.getId(), tag, ID, ASC, ALL)));
		assertEquals(expect(pub), ids(accessor.findIdeaListByTagId(tag, SecurityLevel.PUBLIC, ID, ASC, ALL)));

		// With priv's id as first argument the list starts at eventSoon: lim, made between them,
		// is LIMITED and left out, as is grantClosed.
		List<Idea> latest = accessor.getAuthorizedLatestIdeaList(priv.getId(), ID, ASC, ALL);
		assertEquals(eventSoon.getId(), latest.get(0).getId());
		assertTrue(ids(latest).containsAll(expect(eventPast, grantOpen, grantNoEnd, linker, pendingLinker)));
		assertFalse(ids(latest).contains(lim.getId()));
		assertFalse(ids(latest).contains(grantClosed.getId()));
		List<Long> visible = ids(accessor.getAuthorizedIdeaList(ID, SortOrder.DESCENDING, new Index(20)));
		assertTrue(visible.contains(pendingLinker.getId()));
		assertFalse(visible.contains(grantClosed.getId()));
	}

	@Test
	public void visibleIdeasByCategoryCityAndDate() {
		long cityId = city.getId();
		// pub and priv are the only IDEA ideas with the city tag; without a user only pub shows,
		// the owner sees both.
		assertEquals(expect(pub), ids(accessor.findAuthorizedIdeasByCategoryAndCity(CategoryType.IDEA, cityId, ID, ASC, ALL)));
		assertEquals(expect(pub, priv), ids(accessor.findAuthorizedIdeasByCategoryAndCity(
				owner.getId(), CategoryType.IDEA, cityId, ID, ASC, ALL)));
		assertEquals(expect(eventSoon), ids(accessor.findAuthorizedEventIdeasByCity(now, cityId, ID, ASC, ALL)));
		assertEquals(expect(eventPast), ids(accessor.findAuthorizedPastEventIdeasByCity(now, cityId, ID, ASC, ALL)));
		// No grant has the city tag.
		assertTrue(accessor.findAuthorizedGrantIdeasByCity(now, cityId, ID, ASC, ALL).isEmpty());
		// Of the given ids only pub and priv carry the city tag.
		assertEquals(expect(pub, priv), ids(accessor.filterIdeasByCityId(cityId, expect(pub, priv, lim, grantOpen))));
		// A null id list gives an empty result.
		assertTrue(accessor.filterIdeasByCityId(cityId, null).isEmpty());

		Index recent = new Index(20);
		SortOrder desc = SortOrder.DESCENDING;
		List<Long> ideas = ids(accessor.findAuthorizedIdeasByCategory(owner.getId(), CategoryType.IDEA, ID, desc, recent));
		assertTrue(ideas.containsAll(expect(pub, priv, lim)));
		assertFalse(ids(accessor.findAuthorizedIdeasByCategory(CategoryType.IDEA, ID, desc, recent)).contains(priv.getId()));
		List<Long> events = ids(accessor.findAuthorizedEventIdeas(now, ID, desc, recent));
		assertTrue(events.contains(eventSoon.getId()));
		assertFalse(events.contains(eventPast.getId()));
		assertTrue(ids(accessor.findAuthorizedPastEventIdeas(now, ID, desc, recent)).contains(eventPast.getId()));
		List<Long> grants = ids(accessor.findAuthorizedGrantIdeas(now, ID, desc, recent));
		assertTrue(grants.containsAll(expect(grantOpen, grantNoEnd)));
		assertFalse(ids(accessor.findAuthorizedPastGrantIdeas(now, ID, desc, recent)).contains(grantClosed.getId()));
		// The owner may see the limited grantClosed; without a user it stays hidden.
		assertTrue(ids(accessor.findAuthorizedPastGrantIdeas(owner.getId(), now, ID, desc, recent)).contains(grantClosed.getId()));
	}

	@Test
	public void grantItemIdeasOfAGrantIdea() {
		User maker = IdeaFixtures.user();
		Idea grant = accessor.merge(idea(maker, SecurityLevel.PUBLIC, grantCat));
		Idea open = idea(maker, SecurityLevel.PUBLIC, grantCat);
		// setIdea makes the new grant a child of grant.
		open.setIdea(grant);
		open = accessor.merge(open);
		Idea hidden = idea(maker, SecurityLevel.PRIVATE, grantCat);
		hidden.setIdea(grant);
		hidden = accessor.merge(hidden);
		// Without a user only the public child shows; its maker also sees the private one.
		assertEquals(expect(open), ids(accessor.findGrantItemIdeasByIdeaId(grant.getId(), now, ID, ASC, ALL)));
		assertEquals(expect(open, hidden), ids(accessor.findGrantItemIdeasByIdeaId(grant.getId(), maker.getId(), now, ID, ASC, ALL)));
		assertEquals(grant.getId(), accessor.findIdea(open.getId()).getIdea().getId());
	}

	@Test
	public void grantIdeasAmongAnIdList() {
		List<Long> ids = expect(pub, grantOpen, grantNoEnd, grantClosed);
		// pub is not a grant, and grantClosed ended before now.
		assertEquals(expect(grantOpen, grantNoEnd), ids(accessor.findGrantIdeasByIdeaIdList(ids, now, ID, ASC, ALL)));
		// Without a date even the closed grant counts.
		assertEquals(expect(grantOpen, grantNoEnd, grantClosed), ids(accessor.findAllGrantIdeasByIdeaIdList(ids, ID, ASC, ALL)));
		assertEquals(expect(grantOpen, grantNoEnd), ids(accessor.findPublicGrantIdeasByIdeaIdList(ids, ID, ASC, ALL)));
		assertEquals(expect(grantOpen, grantNoEnd), ids(accessor.findPublicGrantIdeasByIdeaIdList(ids, now, ID, ASC, ALL)));
		// The viewer can't see the LIMITED closed grant, its owner can; adding now drops it again
		// as past.
		assertEquals(expect(grantOpen, grantNoEnd), ids(accessor.findUserGrantIdeasByIdeaIdList(ids, viewer.getId(), ID, ASC, ALL)));
		assertEquals(expect(grantOpen, grantNoEnd, grantClosed),
				ids(accessor.findUserGrantIdeasByIdeaIdList(ids, owner.getId(), ID, ASC, ALL)));
		assertEquals(expect(grantOpen, grantNoEnd),
				ids(accessor.findUserGrantIdeasByIdeaIdList(ids, owner.getId(), now, ID, ASC, ALL)));
	}

	@Test
	public void ideasLinkedToDataIdeasAndItemTypes() {
		// Only linker has a data item with workId, and that item is APPROVE.
		assertEquals(expect(linker), ids(accessor.findIdeasWithDataEntry(IdeaItemStatus.APPROVE, workId)));
		assertTrue(accessor.findIdeasWithDataEntry(IdeaItemStatus.PENDING, workId).isEmpty());
		assertEquals(expect(linker), ids(accessor.findIdeasWithDataEntry(
				SecurityLevel.PUBLIC, IdeaItemStatus.APPROVE, workId, ID, ASC, ALL)));
		assertEquals(expect(linker), ids(accessor.findIdeasWithDataEntry(
				viewer.getId(), workId, IdeaItemStatus.APPROVE, ID, ASC, ALL)));
		// liker liked linker; viewer liked nothing there.
		assertEquals(expect(linker), ids(accessor.findPreferredIdeasWithDataEntry(liker.getId(), workId, ID, ASC, ALL)));
		assertTrue(accessor.findPreferredIdeasWithDataEntry(viewer.getId(), workId, ID, ASC, ALL).isEmpty());
		Index recent = new Index(20);
		assertTrue(ids(accessor.findIdeasWithDataEntry(SecurityLevel.PUBLIC, ID, SortOrder.DESCENDING, recent)).contains(linker.getId()));

		// Ideas whose items point at pub: the approved one only, or both when status is ignored.
		assertEquals(expect(linker), ids(accessor.findRelatedIdeas(pub.getId(), IdeaItemStatus.APPROVE, ID, ASC, ALL)));
		assertEquals(expect(linker, pendingLinker), ids(accessor.findAllRelatedIdeas(pub.getId(), ID, ASC, ALL)));
		// Both linking ideas are public, so the PRIVATE filter leaves nothing.
		assertTrue(accessor.findRelatedIdeas(pub.getId(), IdeaItemStatus.APPROVE, SecurityLevel.PRIVATE, ID, ASC, ALL).isEmpty());

		List<Long> withIdea = ids(accessor.findIdeaWithSpecificEntryType(
				SecurityLevel.PUBLIC, IdeaItemDiscriminatorTypes.IDEA, ID, SortOrder.DESCENDING, recent));
		assertTrue(withIdea.containsAll(expect(linker, pendingLinker)));
		// With PENDING status only pendingLinker's item matches.
		List<Long> pendingIdea = ids(accessor.findIdeaWithSpecificEntryType(SecurityLevel.PUBLIC,
				IdeaItemDiscriminatorTypes.IDEA, IdeaItemStatus.PENDING, ID, SortOrder.DESCENDING, recent));
		assertTrue(pendingIdea.contains(pendingLinker.getId()));
		assertFalse(pendingIdea.contains(linker.getId()));
	}

	@Test
	public void dayOfEventIsUpcomingLastGrantDayIsOpenAndOnlyNormalTagsNameCategories() {
		// Drops the milliseconds of now and adds twenty days, e.g. 1,234,567 ms becomes 1,234,000
		// ms before the days are added; this one instant is both the dates and the query time.
		Date at = new Date(now.getTime() / 1000 * 1000 + 20 * DAY);
		User user = IdeaFixtures.user();
		Idea event = idea(user, SecurityLevel.PRIVATE, eventCat);
		event.setEventDate(at);
		event = accessor.merge(event);
		Idea cityTyped = idea(user, SecurityLevel.PRIVATE);
		// The event category tag is linked as CITY, so this idea must not count as an event.
		tag(cityTyped, eventCat, IdeaTagType.CITY);
		cityTyped.setEventDate(at);
		accessor.merge(cityTyped);
		Idea grant = idea(user, SecurityLevel.PRIVATE, grantCat);
		grant.setGrantEndDate(at);
		grant = accessor.merge(grant);

		long id = user.getId();
		// An event on the query instant counts as upcoming, not past, and a grant ending then
		// counts as open.
		assertEquals(expect(event), ids(accessor.findUserCreatedAndCollaboratedEventIdeas(id, at, ID, ASC, ALL)));
		assertTrue(accessor.findUserCreatedAndCollaboratedPastEventIdeas(id, at, ID, ASC, ALL).isEmpty());
		assertEquals(expect(grant), ids(accessor.findUserCreatedAndCollaboratedGrantIdeas(id, at, ID, ASC, ALL)));
		assertTrue(accessor.findUserCreatedAndCollaboratedPastGrantIdeas(id, at, ID, ASC, ALL).isEmpty());
	}

	@Test
	public void keywordSearchOnTitleDescriptionAndTagName() {
		// The upper-case word still matches the title, so the title search ignores case.
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingTitle(word.toUpperCase(), SecurityLevel.PUBLIC, ALL)));
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingDescription(word, SecurityLevel.PUBLIC, ALL)));
		// The word is only in pub's description, so a PRIVATE search finds nothing.
		assertTrue(accessor.findIdeasByMatchingDescription(word, SecurityLevel.PRIVATE, ALL).isEmpty());
		assertEquals(expect(pub), ids(accessor.findIdeasByMatchingNormalTagNames(keyword.getName(), SecurityLevel.PUBLIC, ALL)));
		// The city tag is linked to ideas only as CITY type, so its name matches no NORMAL tag.
		assertEquals(Collections.<Long>emptyList(),
				ids(accessor.findIdeasByMatchingNormalTagNames(city.getName(), SecurityLevel.PUBLIC, ALL)));
	}
}
