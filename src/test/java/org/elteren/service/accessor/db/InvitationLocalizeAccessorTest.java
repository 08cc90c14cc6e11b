/*
 * Checks the invitation accessor, the localisation organiser accessor and the applicant accessor.
 * Each entity is saved through merge, changed and merged again, then read back to check the update
 * and the finders. A delete flag is expected to hide an invitation, and the applicant list by
 * status is checked for its filter.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.Invitation;
import org.elteren.service.entity.db.LocalizeOrganizeApplicant;
import org.elteren.service.entity.db.LocalizeOrganizer;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.ApplicantEnglishLevel;
import org.elteren.service.entity.type.ApplicantStatus;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Invitations found by key, and the organisers of localisation with their applicants.
 */
public class InvitationLocalizeAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void invitationsByKey() {
        InvitationAccessor invitations = new InvitationAccessor();
        Invitation invitation = new Invitation();
        // The unique key contains an apostrophe, so findByKey is run with a quote character in its
        // argument.
        invitation.setKey(TestContext.unique("k'ey"));
        invitation.setWorkId(7);
        invitation.setSender("sender@localhost");
        // Keeps the merged instance so its id can be compared with what findByKey returns.
        invitation = invitations.merge(invitation);
        Invitation found = invitations.findByKey(invitation.getKey());
        assertEquals(invitation.getId(), found.getId());
        assertEquals("sender@localhost", found.getSender());
        // Setting the delete flag to "1" and merging is expected to hide the invitation from
        // findByKey.
        found.setDeleteFlag("1");
        invitations.merge(found);
        assertNull(invitations.findByKey(invitation.getKey()));
    }

    @Test
    public void organizersAndApplicants() {
        LocalizeOrganizerAccessor organizers = new LocalizeOrganizerAccessor();
        long userId = TestContext.uniqueId();
        LocalizeOrganizer organizer = new LocalizeOrganizer();
        organizer.setUserId(userId);
        organizer.setLangCode("ja");
        // Merging the same organiser twice must still leave it findable by the user id and
        // language code pair; "en" was never stored, so it gives null.
        organizers.merge(organizer);
        organizers.merge(organizer);
        assertNotNull(organizers.findById(userId, "ja"));
        assertNull(organizers.findById(userId, "en"));

        LocalizeOrganizeApplicantAccessor applicants = new LocalizeOrganizeApplicantAccessor();
        LocalizeOrganizeApplicant applicant = new LocalizeOrganizeApplicant();
        applicant.setUserId(userId);
        applicant.setName("applicant");
        applicant.setEnglishLevel(ApplicantEnglishLevel.EXPERT);
        applicant.setStatus(ApplicantStatus.ENTRY);
        applicants.merge(applicant);
        // The second merge changes status and adds a comment; the reads below expect both, with
        // the English level unchanged.
        applicant.setStatus(ApplicantStatus.ASSIGN);
        applicant.setAdminComment("ok");
        applicants.merge(applicant);
        LocalizeOrganizeApplicant found = applicants.findByUserId(userId);
        assertEquals(ApplicantStatus.ASSIGN, found.getStatus());
        assertEquals("ok", found.getAdminComment());
        assertEquals(ApplicantEnglishLevel.EXPERT, found.getEnglishLevel());
        // Each listed applicant must be ASSIGN, and the one made here must be among the first 1000
        // rows returned.
        List<LocalizeOrganizeApplicant> assigned = applicants.getApplicantListByStatus(ApplicantStatus.ASSIGN, new Index(0, 1000));
        boolean listed = false;
        for (LocalizeOrganizeApplicant any : assigned) {
            assertEquals(ApplicantStatus.ASSIGN, any.getStatus());
            listed |= any.getUserId() == userId;
        }
        assertTrue(listed);
    }
}
