/*
 * Stores two ideas with items of many types once in setUp, then checks the item accessors'
 * lookups, listings and ordering against them. ideaA is public, created by creator1 and liked by
 * liker; its items run from showOrder 1 to 7 in mixed statuses and by two creators. ideaB is
 * private, owned by owner, with collaborator accepted; it holds only data and app links. Every
 * data link shares workId and every app link shares appId, so the by-work and by-app queries span
 * both ideas. Because the store can hold rows from elsewhere, cross-idea listings are checked by
 * inclusion instead of equality.
 */
package org.elteren.service.accessor.db.idea.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.jdo.JDOHelper;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemCode;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemImage;
import org.elteren.service.entity.db.idea.item.IdeaItemImageType;
import org.elteren.service.entity.db.idea.item.IdeaItemMovie;
import org.elteren.service.entity.db.idea.item.IdeaItemMovieType;
import org.elteren.service.entity.db.idea.item.IdeaItemPaper;
import org.elteren.service.entity.db.idea.item.IdeaItemSlide;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.elteren.service.entity.db.idea.item.IdeaItemUrl;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.db.idea.item.UrlCategory;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Items of a public idea (ideaA: text 1, code 2, slide 3, idea link 4, image 5, data link 6, app
 * link 7, by two creators and in each status) and of a private one (ideaB: data and app links).
 */
public class IdeaItemAccessorTest {

    /**
     * This is a short alias, since nearly every item and query here uses the approved status.
     */
    private static final IdeaItemStatus APPROVE = IdeaItemStatus.APPROVE;

    /**
     * One accessor per item type, plus the root-class accessor, set once in setUp and shared by
     * all tests.
     */
    private static IdeaItemAccessor items;
    private static IdeaItemCodeAccessor codes;
    private static IdeaItemIdeaAccessor ideaLinks;
    private static IdeaItemImageAccessor images;
    private static IdeaItemSlideAccessor slides;
    private static IdeaItemTextAccessor texts;
    private static IdeaItemUrlAppAccessor apps;
    private static IdeaItemUrlDataAccessor data;

    private static long creator1;
    private static long creator2;
    /**
     * appId and workId are unique per run, so queries by them only see the links made in setUp.
     */
    private static long appId;
    private static long workId;
    private static User owner;
    private static User collaborator;
    private static User liker;
    private static Idea ideaA;
    private static Idea ideaB;
    private static IdeaItemText text;
    private static IdeaItemCode code;
    private static IdeaItemSlide slide;
    private static IdeaItemIdea ideaLink;
    private static IdeaItemImage image;
    private static IdeaItemUrlData dataA;
    private static IdeaItemUrlApp appA;
    private static IdeaItemUrlData dataB1;
    private static IdeaItemUrlData dataB2;
    private static IdeaItemUrlData dataBPending;
    private static IdeaItemUrlApp appB1;
    private static IdeaItemUrlApp appB2;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        items = new IdeaItemAccessor();
        codes = new IdeaItemCodeAccessor();
        ideaLinks = new IdeaItemIdeaAccessor();
        images = new IdeaItemImageAccessor();
        slides = new IdeaItemSlideAccessor();
        texts = new IdeaItemTextAccessor();
        apps = new IdeaItemUrlAppAccessor();
        data = new IdeaItemUrlDataAccessor();
        UserAccessor users = new UserAccessor();
        creator1 = TestContext.uniqueId();
        creator2 = TestContext.uniqueId();
        appId = TestContext.uniqueId();
        workId = TestContext.uniqueId();
        owner = users.merge(user("owner"));
        collaborator = users.merge(user("collaborator"));
        liker = users.merge(user("liker"));

        // an idea is stored with its first item
        Idea newIdeaA = idea(SecurityLevel.PUBLIC, creator1);
        IdeaPopularity like = new IdeaPopularity();
        like.setIdea(newIdeaA);
        like.setUser(liker);
        like.setPreferenceType(PreferenceType.LIKE);
        newIdeaA.setPopularityInfo(new ArrayList<IdeaPopularity>(Arrays.asList(like)));
        // ideaA is stored through its first item, the text. The like attached above goes in with
        // it, and ideaA is then read back from the merged item.
        IdeaItemText newText = item(new IdeaItemText(), newIdeaA, APPROVE, 1, creator1);
        newText.setText("text");
        text = texts.merge(newText);
        ideaA = text.getIdea();

        // ideaB's creator is owner's id, and collaborator is an accepted member. Together these
        // give the two users that may see ideaB's private data links.
        Idea newIdeaB = idea(SecurityLevel.PRIVATE, owner.getId());
        IdeaUser member = new IdeaUser();
        member.setIdea(newIdeaB);
        member.setUser(collaborator);
        member.setStatus(CollaboratorStatus.ACCEPT);
        newIdeaB.setCollaborators(new ArrayList<IdeaUser>(Arrays.asList(member)));
        // dataB1 is merged before dataA. So by ascending id the data links run dataB1, dataA,
        // dataB2, which is the order several queries below expect.
        dataB1 = data.merge(dataLink(newIdeaB, APPROVE, 1));
        ideaB = dataB1.getIdea();

        // The code item is the only pending item in ideaA and is made by creator2. The image below
        // is the only rejected one.
        IdeaItemCode newCode = item(new IdeaItemCode(), ideaA, IdeaItemStatus.PENDING, 2, creator2);
        newCode.setCodeSegment("int i;");
        code = codes.merge(newCode);
        IdeaItemSlide newSlide = item(new IdeaItemSlide(), ideaA, APPROVE, 3, creator1);
        newSlide.setUrl("http://slide");
        newSlide.setTitle("slides");
        newSlide.setThumbnailUrl("http://thumb");
        slide = slides.merge(newSlide);
        IdeaItemIdea newIdeaLink = item(new IdeaItemIdea(), ideaA, APPROVE, 4, creator2);
        // The link points at ideaB, which is checked through getRefIdeaId.
        newIdeaLink.setRefIdeaId(ideaB.getId());
        newIdeaLink.setIdeaUrl("http://idea");
        ideaLink = ideaLinks.merge(newIdeaLink);
        IdeaItemImage newImage = item(new IdeaItemImage(), ideaA, IdeaItemStatus.REJECTED, 5, creator1);
        newImage.setFileSource("a.png");
        // Whichever constant is declared first is used, and the test only needs some valid type.
        newImage.setImageType(IdeaItemImageType.values()[0]);
        image = images.merge(newImage);
        dataA = data.merge(dataLink(ideaA, APPROVE, 6));
        appA = apps.merge(appLink(ideaA, 7));

        // ideaB's links take show orders 1 to 5, and only dataBPending is not approved.
        dataB2 = data.merge(dataLink(ideaB, APPROVE, 2));
        dataBPending = data.merge(dataLink(ideaB, IdeaItemStatus.PENDING, 3));
        appB1 = apps.merge(appLink(ideaB, 4));
        appB2 = apps.merge(appLink(ideaB, 5));
    }

    /**
     * Only the name is set, made unique to the run.
     */
    private static User user(String name) {
        User user = new User();
        user.setName(TestContext.unique(name));
        return user;
    }

    /**
     * Unlike IdeaFixtures.idea, this sets no updator or update date.
     */
    private static Idea idea(SecurityLevel level, long creator) {
        Idea idea = new Idea();
        idea.setSecurityLevel(level);
        idea.setCreatorId(creator);
        idea.setCreateDate(new Date());
        return idea;
    }

    /**
     * Fills the fields every item type shares. The description is derived from the show order, so
     * the item at showOrder 2 reads "item 2", which the assertions compare.
     */
    static <T extends IdeaItem> T item(T item, Idea idea, IdeaItemStatus status, long showOrder, long creator) {
        item.setIdea(idea);
        item.setStatus(status);
        item.setShowOrder(showOrder);
        item.setCreatorId(creator);
        item.setUpdatorId(creator);
        item.setCreateDate(new Date());
        item.setUpdateDate(new Date());
        item.setDescription("item " + showOrder);
        return item;
    }

    /**
     * Data links always have creator2 as creator and share workId. The status and show order come
     * from the caller.
     */
    private static IdeaItemUrlData dataLink(Idea idea, IdeaItemStatus status, long showOrder) {
        IdeaItemUrlData item = item(new IdeaItemUrlData(), idea, status, showOrder, creator2);
        item.setWorkId(workId);
        item.setDataUrl("http://data/" + workId);
        return item;
    }

    /**
     * App links are always approved, made by creator2, and share appId.
     */
    private static IdeaItemUrlApp appLink(Idea idea, long showOrder) {
        IdeaItemUrlApp item = item(new IdeaItemUrlApp(), idea, APPROVE, showOrder, creator2);
        item.setAppId(appId);
        item.setAppUrl("http://app/" + appId);
        return item;
    }

    /**
     * Ids follow the list's order, so comparing two id lists checks both membership and order.
     */
    private static List<Long> ids(List<? extends IdeaItem> list) {
        List<Long> ids = new ArrayList<Long>();
        for (IdeaItem item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * This overload lets an expected order be written inline as items.
     */
    private static List<Long> ids(IdeaItem... list) {
        return ids(Arrays.asList(list));
    }

    @Test
    public void itemsOfEachTypeAreFoundAndCheckedAgainstTheirIdea() {
        long a = ideaA.getId();
        long b = ideaB.getId();
        // Each type has a lookup by item id and a lookup by idea and item id. The second gives
        // null when the item belongs to another idea, as the code item does for ideaB.
        IdeaItem found = items.findIdeaItem(a, code.getId());
        assertTrue(found instanceof IdeaItemCode);
        assertEquals(IdeaItemDiscriminatorTypes.CODE, found.getItemType());
        assertEquals("item 2", found.getDescription());
        assertEquals(a, found.getIdea().getId());
        assertNull(items.findIdeaItem(b, code.getId()));

        assertEquals("int i;", codes.findIdeaItemCode(code.getId()).getCodeSegment());
        assertEquals(code.getId(), codes.findIdeaItemCode(a, code.getId()).getId());
        assertNull(codes.findIdeaItemCode(b, code.getId()));
        // Of ideaA's codes, only the one code item is pending.
        assertEquals(ids(code), ids(codes.findIdeaItemCodes(a, IdeaItemStatus.PENDING)));

        assertEquals(IdeaItemDiscriminatorTypes.IDEA, ideaLinks.findItemIdea(ideaLink.getId()).getItemType());
        assertEquals(b, ideaLinks.findItemIdea(a, ideaLink.getId()).getRefIdeaId());
        assertNull(ideaLinks.findItemIdea(b, ideaLink.getId()));
        assertEquals(ids(ideaLink), ids(ideaLinks.findItemIdeaList(a, "id", SortOrder.ASCENDING, null)));
        assertEquals(ids(ideaLink), ids(ideaLinks.findItemIdeaList(a, APPROVE, "id", SortOrder.ASCENDING, null)));
        assertTrue(ideaLinks.findItemIdeaList(a, IdeaItemStatus.PENDING, "id", SortOrder.ASCENDING, null).isEmpty());

        assertEquals("a.png", images.findIdeaItemImage(image.getId()).getFileSource());
        assertEquals(IdeaItemDiscriminatorTypes.IMAGE, images.findIdeaItemImage(a, image.getId()).getItemType());
        assertNull(images.findIdeaItemImage(b, image.getId()));

        assertEquals("http://thumb", slides.findItemSlide(slide.getId()).getThumbnailUrl());
        assertEquals("slides", slides.findItemSlide(a, slide.getId()).getTitle());
        assertNull(slides.findItemSlide(b, slide.getId()));
        assertEquals(ids(slide), ids(slides.findIdeaItemSlides(a, APPROVE)));

        assertEquals("text", texts.findIdeaItemText(text.getId()).getText());
        assertEquals(IdeaItemDiscriminatorTypes.TEXT, texts.findIdeaItemText(a, text.getId()).getItemType());
        assertNull(texts.findIdeaItemText(b, text.getId()));
        assertEquals(ids(text), ids(texts.findIdeaItemTexts(a, APPROVE)));

        assertEquals(appId, apps.findIdeaItemUrlApp(appA.getId()).getAppId());
        assertEquals(IdeaItemDiscriminatorTypes.APP, apps.findIdeaItemUrlApp(a, appA.getId()).getItemType());
        assertNull(apps.findIdeaItemUrlApp(b, appA.getId()));

        assertEquals(workId, data.findIdeaItemUrlData(dataA.getId()).getWorkId());
        assertEquals(IdeaItemDiscriminatorTypes.DATA, data.findIdeaItemUrlData(a, dataA.getId()).getItemType());
        assertNull(data.findIdeaItemUrlData(b, dataA.getId()));
        // ideaB's approved data links are dataB1 and dataB2. dataBPending is left out.
        assertEquals(ids(dataB1, dataB2), ids(data.findIdeaItemUrlData(b, APPROVE)));
    }

    @Test
    public void savedItemReplacesTheStoredOne() {
        // The pending text is merged, changed on the returned object, and merged again. The lookup
        // must show the second values on the same id, so the second merge updates the row instead
        // of adding one.
        IdeaItemText newText = item(new IdeaItemText(), ideaB, IdeaItemStatus.PENDING, 9, creator1);
        newText.setText("draft");
        IdeaItemText saved = texts.merge(newText);
        saved.setText("final");
        saved.setStatus(APPROVE);
        texts.merge(saved);
        IdeaItemText found = texts.findIdeaItemText(ideaB.getId(), saved.getId());
        assertEquals("final", found.getText());
        assertEquals(APPROVE, found.getStatus());
        assertEquals(ideaB.getId(), found.getIdea().getId());
        assertEquals(IdeaItemDiscriminatorTypes.TEXT, found.getItemType());
        // delete reports true, and the item is gone afterward. This leaves ideaB with only the
        // items setUp gave it.
        assertTrue(texts.delete(found));
        assertNull(texts.findIdeaItemText(saved.getId()));
    }

    @Test
    public void handEnhancedItemsAreStoredReadBackAndDetached() {
        IdeaItemPaperAccessor papers = new IdeaItemPaperAccessor();
        IdeaItemMovieAccessor movies = new IdeaItemMovieAccessor();
        IdeaItemUrlAccessor urls = new IdeaItemUrlAccessor();
        // This local accessor hides the shared field of the same name.
        IdeaItemTextAccessor texts = new IdeaItemTextAccessor();
        // A fresh public idea is stored through a text at showOrder 0. This keeps the paper, movie
        // and url items apart from ideaA's.
        IdeaItemText first = texts.merge(item(new IdeaItemText(), idea(SecurityLevel.PUBLIC, creator1), APPROVE, 0, creator1));
        Idea idea = first.getIdea();

        IdeaItemPaper newPaper = item(new IdeaItemPaper(), idea, APPROVE, 1, creator1);
        newPaper.setAuthor("author");
        newPaper.setPaperTitle("paper");
        newPaper.setJournalTitle("journal");
        newPaper.setJournalIssue("2");
        newPaper.setJournalVolume("3");
        newPaper.setJournalPage("4-5");
        newPaper.setPaperUrl("http://paper");
        newPaper.setCitation("cited");
        newPaper.setComment("comment");
        IdeaItemPaper paper = papers.merge(newPaper);
        IdeaItemMovie newMovie = item(new IdeaItemMovie(), idea, APPROVE, 2, creator1);
        newMovie.setUrl("http://movie");
        newMovie.setMovieType(IdeaItemMovieType.values()[0]);
        newMovie.setTitle("movie");
        newMovie.setThumbnailUrl("http://movie/thumb");
        IdeaItemMovie movie = movies.merge(newMovie);
        IdeaItemUrl newUrl = item(new IdeaItemUrl(), idea, APPROVE, 3, creator1);
        newUrl.setUrl("http://url");
        newUrl.setTitle("url");
        newUrl.setImageUrl("http://url/image");
        newUrl.setExtractedDescription("extracted");
        newUrl.setCategory(UrlCategory.DATA);
        IdeaItemUrl url = urls.merge(newUrl);

        IdeaItemPaper foundPaper = papers.findIdeaItemPaper(idea.getId(), paper.getId());
        // Found items come back detached. That lets the test change them below and merge them back
        // without an open persistence context.
        assertTrue(JDOHelper.isDetached(foundPaper));
        assertEquals(Arrays.asList("author", "paper", "journal", "2", "3", "4-5", "http://paper", "cited", "comment"),
                Arrays.asList(foundPaper.getAuthor(), foundPaper.getPaperTitle(), foundPaper.getJournalTitle(),
                        foundPaper.getJournalIssue(), foundPaper.getJournalVolume(), foundPaper.getJournalPage(),
                        foundPaper.getPaperUrl(), foundPaper.getCitation(), foundPaper.getComment()));
        assertEquals("item 1", foundPaper.getDescription());
        assertEquals(IdeaItemDiscriminatorTypes.PAPER, foundPaper.getItemType());
        assertEquals(idea.getId(), foundPaper.getIdea().getId());
        // The paper belongs to the new idea, so the lookup under ideaA gives null.
        assertNull(papers.findIdeaItemPaper(ideaA.getId(), paper.getId()));
        assertEquals(ids(paper), ids(papers.findIdeaItemPapers(idea.getId(), APPROVE)));

        IdeaItemMovie foundMovie = movies.findItemMovie(idea.getId(), movie.getId());
        assertTrue(JDOHelper.isDetached(foundMovie));
        assertEquals(Arrays.asList("http://movie", "movie", "http://movie/thumb"),
                Arrays.asList(foundMovie.getUrl(), foundMovie.getTitle(), foundMovie.getThumbnailUrl()));
        assertEquals(IdeaItemMovieType.values()[0], foundMovie.getMovieType());
        assertEquals(IdeaItemDiscriminatorTypes.MOVIE, foundMovie.getItemType());
        assertEquals(ids(movie), ids(movies.findItemMovies(idea.getId(), APPROVE)));

        IdeaItemUrl foundUrl = urls.findItemUrl(idea.getId(), url.getId());
        assertTrue(JDOHelper.isDetached(foundUrl));
        assertEquals(Arrays.asList("http://url", "url", "http://url/image", "extracted"),
                Arrays.asList(foundUrl.getUrl(), foundUrl.getTitle(), foundUrl.getImageUrl(), foundUrl.getExtractedDescription()));
        assertEquals(UrlCategory.DATA, foundUrl.getCategory());
        assertEquals(IdeaItemDiscriminatorTypes.URL, foundUrl.getItemType());
        assertEquals(ids(url), ids(urls.findItemUrls(idea.getId(), APPROVE)));

        // a detached item, changed and saved again
        foundPaper.setAuthor("other author");
        // The paper moves from showOrder 1 to 4, which puts it last in the root-class listing
        // below.
        foundPaper.setShowOrder(4);
        papers.merge(foundPaper);
        foundUrl.setCategory(UrlCategory.APP);
        urls.merge(foundUrl);
        assertEquals("other author", papers.findIdeaItemPaper(paper.getId()).getAuthor());
        assertEquals(UrlCategory.APP, urls.findItemUrl(url.getId()).getCategory());
        assertEquals("http://movie", movies.findItemMovie(movie.getId()).getUrl());

        // read through the root class, each as its own class
        List<IdeaItem> all = items.findIdeaItems(idea.getId(), "showOrder", SortOrder.ASCENDING);
        assertEquals(ids(first, movie, url, paper), ids(all));
        assertTrue(all.get(1) instanceof IdeaItemMovie && all.get(2) instanceof IdeaItemUrl && all.get(3) instanceof IdeaItemPaper);
        assertEquals("other author", ((IdeaItemPaper) all.get(3)).getAuthor());
    }

    @Test
    public void anIdeasItemsByOrderStatusAndCreator() {
        long a = ideaA.getId();
        // With no status or creator filter, all seven items of ideaA come back in showOrder order.
        assertEquals(ids(text, code, slide, ideaLink, image, dataA, appA), ids(items.findIdeaItems(a, "showOrder", SortOrder.ASCENDING)));
        // In descending order ideaA runs appA 7, dataA 6, image 5, ideaLink 4, and so on. Index(0,
        // 2) takes the first two, and Index(2, 2) takes the next two: image and ideaLink.
        assertEquals(ids(appA, dataA), ids(items.findIdeaItems(a, "showOrder", SortOrder.DESCENDING, new Index(0, 2))));
        assertEquals(ids(image, ideaLink), ids(items.findIdeaItems(a, "showOrder", SortOrder.DESCENDING, new Index(2, 2))));
        // The approved filter drops the pending code at 2 and the rejected image at 5.
        assertEquals(ids(text, slide, ideaLink, dataA, appA),
                ids(items.findIdeaItems(a, "showOrder", SortOrder.ASCENDING, APPROVE, null)));
        // creator2 made code, ideaLink, dataA and appA. With PENDING passed here, the expected
        // result is those items minus the pending code.
        assertEquals(ids(ideaLink, dataA, appA),
                ids(items.findIdeaItems(a, "showOrder", SortOrder.ASCENDING, IdeaItemStatus.PENDING, creator2, null)));
        // The creator1 filter ignores status, so the rejected image is still listed.
        assertEquals(ids(text, slide, image), ids(items.findIdeaItems(a, "showOrder", SortOrder.ASCENDING, creator1, null)));
        // The expected items are exactly those whose showOrder is 1, 3 and 5.
        assertEquals(ids(text, slide, image), ids(items.findIdeaItems(a, Arrays.asList(1L, 3L, 5L), "showOrder", SortOrder.ASCENDING)));
        // The expected items are the approved ones following the slide at showOrder 3. The image
        // at 5 is left out as rejected.
        assertEquals(ids(ideaLink, dataA, appA),
                ids(items.findLatestIdeaItems(slide.getId(), a, "showOrder", SortOrder.ASCENDING, APPROVE, null)));
        // Of the approved text, slide, ideaLink, dataA and appA, the listed ids remove text,
        // ideaLink and appA, leaving slide and dataA.
        assertEquals(ids(slide, dataA), ids(items.findIdeaItemsNotInIdList(a, ids(text, ideaLink, appA), "showOrder",
                SortOrder.ASCENDING, APPROVE, null)));
    }

    @Test
    public void lowestAndHighestShowOrder() {
        // ideaA spans show orders 1 to 7. ideaB's lowest is dataB1 at 1.
        assertEquals(1, items.findMinShowOrder(ideaA.getId()));
        assertEquals(7, items.findMaxShowOrder(ideaA.getId()));
        assertEquals(1, items.findMinShowOrder(ideaB.getId()));
    }

    @Test
    public void crossIdeaListsByTypeStatusAndIdeaLevel() {
        // These queries are not limited to this run's ideas, so they check only inclusion and
        // exclusion.
        List<Long> approvedData = ids(items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, APPROVE, null));
        assertTrue(approvedData.containsAll(ids(dataB1, dataA, dataB2)));
        // The pending data link must not pass the approved filter. The app link must not pass the
        // DATA type filter.
        assertFalse(approvedData.contains(dataBPending.getId()) || approvedData.contains(appA.getId()));
        List<Long> publicData = ids(items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, SecurityLevel.PUBLIC, APPROVE, null));
        assertTrue(publicData.contains(dataA.getId()));
        assertFalse(publicData.contains(dataB1.getId()));
        List<IdeaItem> privateData = items.findIdeaItems(IdeaItemDiscriminatorTypes.DATA, SecurityLevel.PRIVATE, APPROVE,
                "id", SortOrder.DESCENDING, null);
        // With descending id order, dataB2, merged later, comes before dataB1.
        assertTrue(ids(privateData).indexOf(dataB2.getId()) < ids(privateData).indexOf(dataB1.getId()));
        assertFalse(ids(privateData).contains(dataA.getId()));

        List<Long> publicApps = ids(apps.findIdeaItemUrlAppList(SecurityLevel.PUBLIC, APPROVE, "id", SortOrder.DESCENDING, null));
        assertTrue(publicApps.contains(appA.getId()));
        // appB1 belongs to the private ideaB, so the PUBLIC listing must leave it out.
        assertFalse(publicApps.contains(appB1.getId()));
        List<Long> privateData2 = ids(data.findIdeaItemUrlDataList(SecurityLevel.PRIVATE, APPROVE, "id", SortOrder.DESCENDING, null));
        assertTrue(privateData2.containsAll(ids(dataB1, dataB2)));
        assertFalse(privateData2.contains(dataA.getId()) || privateData2.contains(dataBPending.getId()));
    }

    @Test
    public void appLinksByAppAndCreator() {
        assertEquals(ids(appA), ids(apps.findIdeaItemUrlAppsByAppId(appId, SecurityLevel.PUBLIC, APPROVE, "id", SortOrder.ASCENDING, null)));
        // Only ideaB's app links are private. Descending id gives appB2 before appB1.
        assertEquals(ids(appB2, appB1), ids(apps.findIdeaItemUrlAppsByAppId(appId, SecurityLevel.PRIVATE, APPROVE, "id", SortOrder.DESCENDING, null)));
        // one item for each idea
        assertEquals(1, apps.findIdeaItemUrlAppOfDistinctIdeaByAppId(appId, SecurityLevel.PRIVATE, null).size());
        assertEquals(ids(appA), ids(apps.findIdeaItemUrlAppOfDistinctIdeaByAppId(appId, SecurityLevel.PUBLIC, null)));
        assertEquals(ids(appA), ids(apps.findIdeaItemUrlAppByCreatorId(creator2, SecurityLevel.PUBLIC, APPROVE, "id", SortOrder.ASCENDING, null)));
        // With no level filter, creator2's approved app links come in ascending id order: appA,
        // then appB1 and appB2, in merge order.
        assertEquals(ids(appA, appB1, appB2), ids(apps.findIdeaItemUrlAppByCreatorId(creator2, APPROVE, "id", SortOrder.ASCENDING, null)));
    }

    @Test
    public void dataLinksByWorkAndCreator() {
        // ideaB's links with workId split by status. The approved ones are dataB1 and dataB2, and
        // the pending one is dataBPending.
        assertEquals(ids(dataB1, dataB2), ids(data.findIdeaItemUrlDataByWorkId(workId, SecurityLevel.PRIVATE, APPROVE, "id", SortOrder.ASCENDING, null)));
        assertEquals(ids(dataBPending), ids(data.findIdeaItemUrlDataByWorkId(workId, SecurityLevel.PRIVATE, IdeaItemStatus.PENDING, "id", SortOrder.ASCENDING, null)));
        // one approved item for each idea
        assertEquals(ids(dataA), ids(data.findIdeaItemUrlDataOfDistinctIdeaByWorkId(workId, SecurityLevel.PUBLIC, null)));
        // With no level given, the distinct-idea query yields one item from ideaA and one from
        // ideaB.
        List<IdeaItemUrlData> distinct = data.findIdeaItemUrlDataOfDistinctIdeaByWorkId(workId, null);
        assertEquals(2, distinct.size());
        assertTrue(distinct.get(0).getIdea().getId() != distinct.get(1).getIdea().getId());
        assertEquals(ids(dataA), ids(data.findIdeaItemUrlDataByCreatorId(creator2, SecurityLevel.PUBLIC, APPROVE, "id", SortOrder.ASCENDING, null)));
        // Ascending id order puts dataB1 first, since it was merged before dataA.
        assertEquals(ids(dataB1, dataA, dataB2), ids(data.findIdeaItemUrlDataByCreatorId(creator2, APPROVE, "id", SortOrder.ASCENDING, null)));
    }

    @Test
    public void dataLinksVisibleToOrLikedByAUser() {
        // With a null workId nothing is returned.
        assertTrue(data.findApprovedIdeaItemUrlData(null, null, "id", SortOrder.ASCENDING, null).isEmpty());
        // With no user, only the public idea's dataA is visible.
        assertEquals(ids(dataA), ids(data.findApprovedIdeaItemUrlData(workId, null, "id", SortOrder.ASCENDING, null)));
        // The liker only likes ideaA, so liking gives no view of ideaB's private links.
        assertEquals(ids(dataA), ids(data.findApprovedIdeaItemUrlData(workId, liker.getId(), "id", SortOrder.ASCENDING, null)));
        // The owner created ideaB and the collaborator was accepted into it, so each sees all
        // three approved links. The pending one stays hidden.
        assertEquals(ids(dataB1, dataA, dataB2), ids(data.findApprovedIdeaItemUrlData(workId, owner.getId(), "id", SortOrder.ASCENDING, null)));
        assertEquals(ids(dataB1, dataA, dataB2), ids(data.findApprovedIdeaItemUrlData(workId, collaborator.getId(), "id", SortOrder.ASCENDING, null)));

        assertTrue(data.findPreferredIdeasWithDataEntry(null, null, "id", SortOrder.ASCENDING, null).isEmpty());
        // This listing follows the user's likes: the liker gets dataA from ideaA. The collaborator
        // has liked nothing, so gets an empty result.
        assertEquals(ids(dataA), ids(data.findPreferredIdeasWithDataEntry(workId, liker.getId(), "id", SortOrder.ASCENDING, null)));
        assertTrue(data.findPreferredIdeasWithDataEntry(workId, collaborator.getId(), "id", SortOrder.ASCENDING, null).isEmpty());
    }
}
