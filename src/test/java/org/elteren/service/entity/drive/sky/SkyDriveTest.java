/*
 * Tests SkyAuthorizer's authorization code and refresh token exchanges, and SkyDrive's upload,
 * file info, link and download, against a StandIn server that runs for the whole class. The
 * authorize helper acts out the user's consent. It opens the authorize URL without following
 * redirects, takes the code from the redirect's Location header and trades it for a SkyToken. Each
 * call gives a fresh token. Each test builds its SkyDrive from such an access token.
 */
package org.elteren.service.entity.drive.sky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.elteren.service.entity.drive.common.DriveInfo;
import org.elteren.service.stubs.StandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Against the stand-in server of stubs/ (hosts file and trust store from the surefire argLine). */
public class SkyDriveTest {

    /**
     * Passed to both the authorize URL and the token exchange, and the redirect must come back to
     * it.
     */
    private static final String CALLBACK = "https://app.example.org/callback";

    private static StandIn standIn;
    /**
     * One authorizer with fixed client credentials, shared by all tests.
     */
    private static SkyAuthorizer authorizer = new SkyAuthorizer("client", "secret");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn(new File("stubs/contacts.txt"));
        standIn.start();
    }

    @AfterClass
    public static void stop() {
        standIn.stop();
    }

    /** The user's consent: the authorize URL redirects to the callback with a code. */
    private static SkyToken authorize() throws Exception {
        String url = authorizer.getAuthorizeUrl(CALLBACK);
        // The offline access scope must be requested, since the test below needs a refresh token.
        assertTrue(url.contains("wl.offline_access"));
        HttpURLConnection consent = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here.
        consent.setInstanceFollowRedirects(false);
        assertEquals(302, consent.getResponseCode());
        String location = consent.getHeaderField("Location");
        assertTrue(location.startsWith(CALLBACK + "?code="));
        // The code is everything after "code=": a Location of CALLBACK?code=abc gives abc.
        return authorizer.getTokenByCode(location.substring(location.indexOf("code=") + 5), CALLBACK);
    }

    @Test
    public void codeAndRefreshTokenGiveTokens() throws Exception {
        SkyToken token = authorize();
        assertNotNull(token.getAccessToken());
        assertNotNull(token.getRefreshToken());
        // Note the argument order: callback first here, but second in getTokenByCode.
        SkyToken renewed = authorizer.getToken(CALLBACK, token.getRefreshToken());
        assertNotNull(renewed.getRefreshToken());
        // A refresh must give a new access token, not the old one again.
        assertNotEquals(token.getAccessToken(), renewed.getAccessToken());
        // a reply without the tokens (an error reply here) gives null
        assertNull(authorizer.getToken(CALLBACK, "unknown-refresh-token"));
        assertNull(authorizer.getTokenByCode("unknown-code", CALLBACK));
    }

    @Test
    public void uploadGivesInfoLinkAndContent() throws Exception {
        // Each test gets its own consent and token.
        SkyDrive drive = new SkyDrive(authorize().getAccessToken());
        byte[] content = "sky content".getBytes("UTF-8");
        File file = tmp.newFile();
        Files.write(file.toPath(), content);
        DriveInfo uploaded = drive.upload(file, "notes.txt");
        assertEquals("notes.txt", uploaded.getFileName());

        DriveInfo info = drive.getFileInfo(uploaded.getFileId());
        assertEquals("notes.txt", info.getFileName());
        // The size comes back as a String; "sky content" is 11 bytes, so "11".
        assertEquals(String.valueOf(content.length), info.getFileSize());
        assertNotNull(info.getFolderId());
        assertTrue(info.getEmbedLink().startsWith("https://"));
        String link = drive.getLink(uploaded.getFileId()).getLink();
        assertTrue(link.startsWith("https://"));
        // getLink must give a different link from the one in the file info.
        assertNotEquals(info.getLink(), link);
        try (InputStream in = drive.getStream(uploaded.getFileId())) {
            // The download must return the uploaded bytes unchanged.
            assertArrayEquals(content, IOUtils.toByteArray(in));
        }
    }
}
