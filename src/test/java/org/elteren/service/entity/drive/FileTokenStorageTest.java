package org.elteren.service.entity.drive.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.elteren.service.entity.drive.google.FileTokenStorage.OWNER;
import org.elteren.service.entity.drive.google.FileTokenStorage.TOKEN_TYPE;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTokenStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tokensSurviveRestartOnePerOwnerAndType() throws Exception {
        String folder = tmp.getRoot().getPath();
        FileTokenStorage storage = new FileTokenStorage(folder);
        try {
            storage.getToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH);
            fail();
        } catch (RuntimeException expected) {
        }
        storage.saveToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH, "g1");
        try {
            storage.getToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        storage.saveToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH, "s1");
        storage.saveToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH, "g2");

        FileTokenStorage restarted = new FileTokenStorage(folder);
        assertEquals("g2", restarted.getToken(OWNER.GOOGLE, TOKEN_TYPE.REFRESH));
        assertEquals("s1", restarted.getToken(OWNER.SKYDRIVE, TOKEN_TYPE.REFRESH));
    }
}
