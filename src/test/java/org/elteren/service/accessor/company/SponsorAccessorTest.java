/*
 * Runs the sponsor accessors against the real database. Every test shares one company and two city
 * tags made once in setUp, and adds its own details, so lists are filtered by city tag id or
 * checked with contains instead of by exact size. Details expire some days before or after the
 * current time, which splits them into running and expired for the date-bounded finders.
 */
package org.elteren.service.accessor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;


import org.elteren.service.TestContext;
import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.sponsor.Company;
import org.elteren.service.entity.db.sponsor.CompanySponsoringDetail;
import org.elteren.service.entity.db.sponsor.IndividualSponsoringDetail;
import org.elteren.service.entity.db.sponsor.SponsoringDetail;
import org.elteren.service.entity.db.sponsor.SponsoringDetailCityTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SponsorDiscriminatorType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sponsor companies, and company and individual sponsorships found by city tag and expiry date.
 */
public class SponsorAccessorTest {

    /**
     * A page wide enough to hold every row the tests make, so paging does not cut results short.
     */
    private static final Index ALL = new Index(0, 1000);
    /**
     * A long, so days * DAY is computed in long arithmetic: 30 days is 2,592,000,000 ms, which is
     * more than the largest int value.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Tag city;
    private static Tag otherCity;
    private static Company company;

    @BeforeClass
    public static void setUp() {
        // Loads the shared application context before any persist or accessor call.
        TestContext.get();
        // Tags are stored directly because no accessor under test writes them; the detached copies
        // carry the ids the finders filter on.
        city = TestContext.persist(tag());
        otherCity = TestContext.persist(tag());
        company = new Company();
        company.setName(TestContext.unique("Sponsor"));
        company.setUrl("http://localhost/");
        // The returned copy carries the stored id, and companyDetail links each company detail to
        // it.
        company = new CompanyAccessor().merge(company);
    }

    private static Tag tag() {
        Tag tag = new Tag();
        // The city-tag prefix followed by a unique number gives a name that no other test row
        // shares.
        tag.setName(TestContext.unique(Tag.CITY_TAG_PREFIX));
        return tag;
    }

    /**
     * The returned object is the same one that was passed in, with amount 100, an expiry date
     * offset by the given days from now (negative days means already expired), and exactly one
     * city-tag row.
     */
    private static <T extends SponsoringDetail> T detail(T detail, int days, Tag tag) {
        detail.setAmount(100);
        detail.setExpireDate(new Date(System.currentTimeMillis() + days * DAY));
        detail.setCityTags(new HashSet<SponsoringDetailCityTag>(Arrays.asList(cityTag(detail, tag))));
        return detail;
    }

    /**
     * The row points back at its detail because the detail's cityTags mapping is owned by this
     * field.
     */
    private static SponsoringDetailCityTag cityTag(SponsoringDetail detail, Tag tag) {
        SponsoringDetailCityTag cityTag = new SponsoringDetailCityTag();
        cityTag.setCityTag(tag);
        cityTag.setSponsoringDetail(detail);
        return cityTag;
    }

    private static CompanySponsoringDetail companyDetail(int days, Tag tag) {
        CompanySponsoringDetail detail = detail(new CompanySponsoringDetail(), days, tag);
        detail.setCompany(company);
        // The sponsor type is set explicitly, because the discriminator does not fill it;
        // companySponsorshipsByCityTagAndExpiry reads it back.
        detail.setSponsorType(SponsorDiscriminatorType.COMPANY);
        return detail;
    }

    /**
     * Reduces results to ids so that list order and contents can be compared with assertEquals.
     */
    private static List<Long> ids(List<? extends SponsoringDetail> details) {
        List<Long> ids = new ArrayList<Long>();
        for (SponsoringDetail detail : details) {
            ids.add(detail.getId());
        }
        return ids;
    }

    /**
     * Drops the first two characters of the name, so for example "Sponsor1234" is searched as
     * "onsor1234", and the first match is expected to be this company.
     */
    @Test
    public void companies() {
        CompanyAccessor companies = new CompanyAccessor();
        assertEquals(company.getId(), companies.findById(company.getId()).getId());
        assertEquals(company.getName(), companies.findByNameTerm(company.getName().substring(2)).get(0).getName());
        assertTrue(companies.findAllCompanies("name", SortOrder.ASCENDING).size() >= 1);
    }

    /**
     * The running detail expires in 30 days on city and the expired one expired 30 days ago on
     * otherCity. Without a date, both come back in id order; with now as the bound, only the
     * running one does. The expiry-only finder and find(now, ...) must return the same list.
     */
    @Test
    public void companySponsorshipsByCityTagAndExpiry() {
        CompanySponsoringDetailAccessor accessor = new CompanySponsoringDetailAccessor();
        CompanySponsoringDetail running = accessor.merge(companyDetail(30, city));
        CompanySponsoringDetail expired = accessor.merge(companyDetail(-30, otherCity));
        List<Long> both = Arrays.asList(city.getId(), otherCity.getId());
        // The expected order assumes the detail merged first gets the lower id.
        assertEquals(Arrays.asList(running.getId(), expired.getId()), ids(accessor.findByCityTagIds(both, "id", SortOrder.ASCENDING, ALL)));
        Date now = new Date();
        assertEquals(Arrays.asList(running.getId()), ids(accessor.findByCityTagIds(both, now, "id", SortOrder.ASCENDING, ALL)));
        List<Long> unexpired = ids(accessor.findByExpireDate(now, "id", SortOrder.DESCENDING, ALL));
        assertTrue(unexpired.contains(running.getId()) && !unexpired.contains(expired.getId()));
        assertEquals(unexpired, ids(accessor.find(now, "id", SortOrder.DESCENDING, ALL)));

        // The reload must bring back the single tag row, the company link and the explicit sponsor
        // type.
        CompanySponsoringDetail found = accessor.findById(running.getId());
        assertEquals(1, found.getCityTags().size());
        assertEquals(company.getId(), found.getCompany().getId());
        assertEquals(SponsorDiscriminatorType.COMPANY, found.getSponsorType());
    }

    /**
     * A detail with two tags is saved, reloaded and saved again after an amount change. Its tags
     * and company must survive that round trip. Swapping in a one-tag set must leave only the new
     * tag, and an individual detail saved again must keep its one tag.
     */
    @Test
    public void sponsorshipsSavedAgainKeepTheirCityTags() {
        CompanySponsoringDetailAccessor accessor = new CompanySponsoringDetailAccessor();
        CompanySponsoringDetail detail = companyDetail(30, city);
        // SponsoringDetailCityTag hashes on the tag id alone, so rows for city and otherCity both
        // stay in the set.
        detail.getCityTags().add(cityTag(detail, otherCity));
        long id = accessor.merge(detail).getId();
        detail = accessor.findById(id);
        detail.setAmount(350000);
        accessor.merge(detail);
        assertEquals(350000, accessor.findById(id).getAmount());
        assertEquals(2, accessor.findById(id).getCityTags().size());
        assertEquals(company.getId(), accessor.findById(id).getCompany().getId());

        Tag third = TestContext.persist(tag());
        detail = accessor.findById(id);
        // The new row points at the loaded detail, which already has its id, so the row's equals
        // can compare both the tag id and the detail id.
        detail.setCityTags(new HashSet<SponsoringDetailCityTag>(Arrays.asList(cityTag(detail, third))));
        accessor.merge(detail);
        // Third is a new tag, so this id is the only one filed under it at this point.
        assertEquals(Arrays.asList(id), ids(accessor.findByCityTagIds(Arrays.asList(third.getId()), "id", SortOrder.ASCENDING, ALL)));
        assertEquals(1, accessor.findById(id).getCityTags().size());

        IndividualSponsoringDetailAccessor individuals = new IndividualSponsoringDetailAccessor();
        // This individual detail has no user or sponsor type; only the tag count after a second
        // save is checked.
        id = individuals.merge(detail(new IndividualSponsoringDetail(), 10, third)).getId();
        IndividualSponsoringDetail individual = individuals.findById(id);
        individual.setTitles("gold");
        individuals.merge(individual);
        assertEquals(1, individuals.findById(id).getCityTags().size());
    }

    /**
     * One tag collects a running individual detail, an individual detail that expired a day ago
     * and a company detail. The individual accessor must return only the two individual ids, and
     * only the running one when bounded by the current time.
     */
    @Test
    public void individualSponsorshipsAreKeptApartFromCompanies() {
        IndividualSponsoringDetailAccessor accessor = new IndividualSponsoringDetailAccessor();
        User user = new User();
        user.setName(TestContext.unique("sponsor"));
        // The user is stored directly because no accessor under test writes users.
        user = TestContext.persist(user);
        Tag tag = TestContext.persist(tag());
        IndividualSponsoringDetail running = detail(new IndividualSponsoringDetail(), 10, tag);
        running.setUser(user);
        running.setSponsorType(SponsorDiscriminatorType.INDIVIDUAL);
        running = accessor.merge(running);
        // Shares the tag with the individual details so that the following lists show company rows
        // are excluded.
        new CompanySponsoringDetailAccessor().merge(companyDetail(10, tag));
        IndividualSponsoringDetail expired = accessor.merge(detail(new IndividualSponsoringDetail(), -1, tag));

        assertEquals(user.getId(), accessor.findById(running.getId()).getUser().getId());
        assertEquals(Arrays.asList(running.getId(), expired.getId()),
                ids(accessor.findByCityTagIds(Arrays.asList(tag.getId()), "id", SortOrder.ASCENDING, ALL)));
        assertEquals(Arrays.asList(running.getId()),
                ids(accessor.findByCityTagIds(Arrays.asList(tag.getId()), new Date(), "id", SortOrder.ASCENDING, ALL)));
        List<Long> unexpired = ids(accessor.findByExpireDate(new Date(), "id", SortOrder.ASCENDING, ALL));
        assertTrue(unexpired.contains(running.getId()) && !unexpired.contains(expired.getId()));
    }
}
