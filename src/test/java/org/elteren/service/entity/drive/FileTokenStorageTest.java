/*
 * Stores refresh tokens in a temporary folder through the ITokenStorage interface, checks what
 * reading an unsaved token throws, then opens a second FileTokenStorage on the same folder to read
 * back the latest token for each owner.
 */
package org.elteren.service.entity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.elteren.service.entity.drive.google.FileTokenStorage;
import org.elteren.service.entity.drive.google.FileTokenStorage.OWNER;
import org.elteren.service.entity.drive.google.FileTokenStorage.TOKEN_TYPE;
import org.elteren.service.entity.drive.google.ITokenStorage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Token storage used from outside its package, as its callers do.
 */
public class FileTokenStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tokensSurviveRestartOnePerOwnerAndType() throws Exception {
        String folder = tmp.getRoot().getPath();
        ITokenStorage storage = new FileTokenStorage(folder);
        try {
            // Reading from an empty folder must throw some RuntimeException.
            storage.getToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH);
            fail();
        } catch (RuntimeException expected) {
        }
        storage.saveToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH, "g1");
        try {
            // Once another owner has a token, reading an unsaved owner must throw
            // IllegalArgumentException specifically.
            storage.getToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        storage.saveToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH, "s1");
        // A second save for the same owner and type replaces the first, so the new storage reads
        // g2.
        storage.saveToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH, "g2");

        ITokenStorage restarted = new FileTokenStorage(folder);
        assertEquals("g2", restarted.getToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH));
        assertEquals("s1", restarted.getToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH));
    }
}
