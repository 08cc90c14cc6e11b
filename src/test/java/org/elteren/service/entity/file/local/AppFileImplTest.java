/*
 * Checks that AppFileImpl stores files of the USER, ASSET and RESULT types in per-type subfolders
 * of one app folder under AppFileAccessor's root path. It also checks that the files can be read,
 * sized and deleted, and that a name climbing out of its type folder is rejected. The static
 * helpers id, folder, write and read are package-visible and are also imported by
 * IdeaFileImplTest.
 */
package org.elteren.service.entity.file.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.elteren.service.TestContext;
import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.type.AppFileType;
import org.junit.BeforeClass;
import org.junit.Test;

public class AppFileImplTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    static long id() {
        // Keeps the id to at most nine digits so that it fills the folder pattern; for example
        // 1234567890123 gives 567890123.
        return TestContext.uniqueId() % 1000000000L;
    }

    static String folder(long id) {
        // Zero-pads to nine digits and puts a slash after each group of three that still has a
        // digit after it: 1234 becomes 000001234, then 000/001/234.
        return String.format("%09d", id).replaceAll("(\\d{3})(?=\\d)", "$1/");
    }

    /**
     * Closes the stream even when the write fails, since create hands back an open stream.
     */
    static void write(OutputStream out, String text) throws IOException {
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Reads the whole stream as UTF-8 and always closes it.
     */
    static String read(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void storesReadsAndDeletesAppSourceAssetAndResultFiles() throws Exception {
        long id = id();
        String app = AppFileAccessor.getRootPath() + "userfile/" + folder(id) + "/";
        AppFile source = new AppFileImpl(id, "main.js", AppFileType.USER);
        // Built from the formal app id "app1s<id>i" instead of the number, yet it must land in the
        // same app folder.
        AppFile asset = new AppFileImpl("app1s" + id + "i", "logo.svg", AppFileType.ASSET);
        AppFile result = new AppFileImpl(id, "out.csv", AppFileType.RESULT);
        assertFalse(source.exists());
        write(source.create(), "run()");
        write(asset.create(), "<svg/>");
        write(result.create(), "1,2");

        assertTrue(new File(app + "user/main.js").isFile());
        assertTrue(new File(app + "asset/logo.svg").isFile());
        assertTrue(new File(app + "result/out.csv").isFile());
        // The asset reports the numeric id even though it was built from the formal one.
        assertEquals(id, asset.getId());
        // And the source, built from the number, reports the formal id.
        assertEquals("app1s" + id + "i", source.getAppId());
        assertEquals(AppFileType.ASSET, asset.getFileType());
        assertEquals("run()", read(new AppFileImpl(id, "main.js", AppFileType.USER).open()));
        // "<svg/>" is six bytes.
        assertEquals(6, asset.getSize());

        assertTrue(result.delete());
        assertFalse(result.exists());
        // After deletion, open gives an empty stream rather than failing.
        assertEquals("", read(result.open()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsNameOutsideTheTypeFolder() {
        // ".." in the name is rejected when the object is built.
        new AppFileImpl(id(), "../result/x.csv", AppFileType.USER);
    }
}
