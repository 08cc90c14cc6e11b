/*
 * Exercises GoogleDrive's upload, file info, link, download, sharing and cell update calls against
 * a StandIn server that runs for the whole class. One Credential with a fixed bearer access token
 * is built once. It is shared by the GoogleDrive under test and by the Drive and
 * SpreadsheetService clients that some tests build to read results back without going through
 * GoogleDrive. Each test that needs a file uploads its own through the upload helper, so no test
 * relies on a file another test made.
 */
package org.elteren.service.entity.drive.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.elteren.service.entity.drive.common.DriveInfo;
import org.elteren.service.exception.GoogleDriveException;
import org.elteren.service.stubs.StandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.Permission;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.WorksheetFeed;

/** Against the stand-in server of stubs/ (hosts file and trust store from the surefire argLine). */
public class GoogleDriveTest {

    /**
     * Started in start before any test runs and stopped in stop after all of them.
     */
    private static StandIn standIn;
    /**
     * Shared with the checking clients, so reads use the same token as the writes they check.
     */
    private static Credential credential;
    private static GoogleDrive drive;

    /**
     * A fresh temporary folder for each test, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        standIn = new StandIn(new File("stubs/contacts.txt"));
        // The server must be up before the GoogleDrive below is built and used by any test.
        standIn.start();
        // The header access method sends the token as an Authorization Bearer header; no refresh
        // token is set.
        credential = new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken("token");
        drive = new GoogleDrive(credential);
    }

    @AfterClass
    public static void stop() {
        standIn.stop();
    }

    /**
     * Writes the bytes to a new temporary file and uploads it, always under the name sheet.xlsx
     * whatever the bytes are.
     */
    private DriveInfo upload(byte[] content) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), content);
        return drive.upload(file, "sheet.xlsx");
    }

    @Test
    public void uploadGivesInfoAndLinkAndContent() throws Exception {
        byte[] content = "PK sheet bytes".getBytes("UTF-8");
        DriveInfo uploaded = upload(content);
        assertNotNull(uploaded.getFileId());
        assertEquals("sheet.xlsx", uploaded.getFileName());
        // The link must point at the spreadsheet view of this exact file id.
        assertTrue(uploaded.getLink().startsWith("https://docs.google.com/spreadsheets/d/" + uploaded.getFileId()));
        assertNotNull(uploaded.getEmbedLink());

        DriveInfo info = drive.getFileInfo(uploaded.getFileId());
        assertEquals(uploaded.getFileName(), info.getFileName());
        // getLink must give the same link that upload returned.
        assertEquals(uploaded.getLink(), drive.getLink(uploaded.getFileId()).getLink());
        try (InputStream in = drive.getStream(uploaded.getFileId())) {
            // The download must give back the uploaded bytes unchanged.
            assertArrayEquals(content, IOUtils.toByteArray(in));
        }
    }

    @Test
    public void uploadIsPublicAndShareGivesWriters() throws Exception {
        String id = upload(new byte[] { 1, 2, 3 }).getFileId();
        drive.shareDocument(id, Arrays.asList("a@example.org", "b@example.org"));
        // A separate Drive client reads the permissions directly, so the check does not rest on
        // GoogleDrive's own reading code.
        Drive api = new Drive.Builder(new NetHttpTransport(), new JacksonFactory(), credential).build();
        Map<String, String> roles = new HashMap<String, String>();
        for (Permission p : api.permissions().list(id).execute().getItems()) {
            // Keyed as type:value; the public permission has no value, and string concatenation of
            // null gives the key "anyone:null".
            roles.put(p.getType() + ":" + p.getValue(), p.getRole());
        }
        assertEquals("reader", roles.get("anyone:null"));
        assertEquals("writer", roles.get("user:a@example.org"));
        assertEquals("writer", roles.get("user:b@example.org"));
        // Exactly three: a public reader from the upload plus the two shared writers, so any extra
        // permission fails the test.
        assertEquals(3, roles.size());
    }

    @Test
    public void updateCellWritesFirstSheet() throws Exception {
        String id = upload(new byte[] { 4, 5 }).getFileId();
        // Row 2, column 3, as the assertions below read back.
        drive.updateCell(id, 2, 3, "cell value");
        SpreadsheetService sheets = new SpreadsheetService("test");
        sheets.setOAuth2Credentials(credential);
        URL worksheets = new URL("https://spreadsheets.google.com/feeds/worksheets/" + id + "/private/full");
        // The cell feed of the first worksheet, the one updateCell is expected to write.
        URL cellFeed = sheets.getFeed(worksheets, WorksheetFeed.class).getEntries().get(0).getCellFeedUrl();
        // The written cell is expected to be the first entry of the cell feed.
        CellEntry cell = sheets.getFeed(cellFeed, CellFeed.class).getEntries().get(0);
        assertEquals(2, cell.getCell().getRow());
        assertEquals(3, cell.getCell().getCol());
        assertEquals("cell value", cell.getCell().getInputValue());
    }

    @Test
    public void failedCallsThrowGoogleDriveException() throws Exception {
        try {
            // An unknown file id must surface as GoogleDriveException.
            drive.getFileInfo("missing");
            fail();
        } catch (GoogleDriveException expected) {
        }
        try {
            drive.updateCell("missing", 1, 1, "x");
            fail();
        } catch (GoogleDriveException expected) {
        }
        try {
            // A credential with no access token makes getStream fail instead of returning a
            // stream.
            new GoogleDrive(new Credential(BearerToken.authorizationHeaderAccessMethod())).getStream("x");
            fail();
        } catch (GoogleDriveException expected) {
        }
    }
}
