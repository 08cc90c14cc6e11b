/*
 * Starts a local server from stubs/contacts.txt for the class and reads pages of contacts through
 * GoogleContact with a bearer-token credential. Index(1, 3) must give three contacts and Index(0,
 * 1) one.
 */
package org.elteren.service.entity.contact.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.elteren.service.entity.param.Index;
import org.elteren.service.stubs.StandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;

/**
 * Against the stand-in server of stubs/ (hosts file and trust store from the surefire argLine),
 * which serves the contacts of stubs/contacts.txt.
 */
public class GoogleContactTest {

    private static StandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn(new File("stubs/contacts.txt"));
        standIn.start();
    }

    @AfterClass
    public static void stop() {
        standIn.stop();
    }

    @Test
    public void pageOfContactsWithNamesAndEmails() throws Exception {
        // The header access method sends the token as a bearer Authorization header.
        Credential credential = new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken("token");
        List<GoogleContactInfo> page = new GoogleContact(credential).getContactInfoList(new Index(1, 3));
        assertEquals(3, page.size());
        assertEquals("Taro Suzuki", page.get(0).getName());
        assertEquals(Collections.singletonList("taro@example.org"), page.get(0).getEmails());
        // A contact without a name gives null for the name while its emails are still listed.
        assertNull(page.get(1).getName());
        assertEquals(Collections.singletonList("no-name@example.net"), page.get(1).getEmails());
        assertEquals("Jane Doe", page.get(2).getName());

        List<GoogleContactInfo> first = new GoogleContact(credential).getContactInfoList(new Index(0, 1));
        // A contact with two emails keeps both, in order.
        assertEquals(Arrays.asList("hanako@example.org", "yamada@example.com"), first.get(0).getEmails());
    }
}
