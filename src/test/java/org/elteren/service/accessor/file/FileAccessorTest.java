/*
 * Exercises FileAccessor against the root folder it reports, with a fresh work id per test so runs
 * don't share folders. Work files are saved, reopened by numeric and by formal id, listed through
 * their workspace and deleted, and user upload, download-count and meta files are created and
 * purged. Expected paths are rebuilt by hand from the root, the nine-digit folder layout from
 * folder, a type subfolder and, for some types or versions, a "2.0" level. Two tests drive save
 * into an IOException, once from a failing stream and once from a folder it cannot create.
 */
package org.elteren.service.accessor.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.elteren.service.TestContext;
import org.elteren.service.entity.file.DownloadCountFile;
import org.elteren.service.entity.file.MetaFile;
import org.elteren.service.entity.file.UserFile;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileAccessorTest {

    /**
     * Filled in setUp after TestContext.get; paths are built as root + "userfile/", so they only
     * match if the root ends with a separator.
     */
    private static String root;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        root = FileAccessor.getRootPath();
    }

    /** Ids stay below nine digits, the width of the folder levels. */
    static long id() {
        // The ids stay unique only as far as the low nine digits of TestContext.uniqueId differ.
        return TestContext.uniqueId() % 1000000000L;
    }

    static String folder(long id) {
        // Pads to nine digits, then puts a slash after each group of three that another digit
        // follows, so 1234 becomes 000001234 and then 000/001/234; the lookahead keeps a slash
        // from trailing the last group.
        return String.format("%09d", id).replaceAll("(\\d{3})(?=\\d)", "$1/");
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it in finally, so a stream from open is
     * closed even when reading fails.
     */
    static String read(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Feeds the text to FileAccessor.save as UTF-8 bytes.
     */
    static void save(WorkFile file, String text) throws IOException {
        FileAccessor.save(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), file);
    }

    @Test
    public void savesOpensAndDeletesWorkFileByNumericAndFormalId() throws IOException {
        long id = id();
        WorkFile file = FileAccessor.getWorkFile(id, "data.csv", FileType.SOURCE);
        assertFalse(file.exists());
        save(file, "a,b");
        assertTrue(file.exists());
        // Three is the byte count of "a,b".
        assertEquals(3, file.getSize());
        assertEquals(new File(root + "userfile/" + folder(id) + "/source/data.csv"), file.getFile());

        // The formal id is the numeric id between "rdf1s" and "i"; getId gives the number back,
        // and both handles must reach the same file.
        WorkFile same = FileAccessor.getWorkFile("rdf1s" + id + "i", "data.csv", FileType.SOURCE);
        assertEquals(id, same.getId());
        assertEquals("rdf1s" + id + "i", same.getWorkId());
        assertEquals("a,b", read(same.open()));
        assertEquals(id, same.getWorkspace().getWorkId());
        assertTrue(same.delete());
        assertFalse(file.exists());
        // A deleted work file still opens and reads as empty text rather than failing.
        assertEquals("", read(file.open()));
    }

    @Test
    public void typeAndVersionGiveSuffixResourceAndFolder() {
        long id = id();
        String work = root + "userfile/" + folder(id) + "/";
        WorkFile xml = FileAccessor.getWorkFile(id, "graph.txt", FileType.XML);
        assertEquals("graph_rdf.xml", xml.getFileName());
        assertEquals("graph", xml.getResource());
        // The XML file lands under a 2.0 folder even without a version argument, unlike the source
        // file of the first test, and the type replaces the name's extension with _rdf.xml.
        assertEquals(new File(work + "xml/2.0/graph_rdf.xml"), xml.getFile());

        WorkFile user = FileAccessor.getWorkFile(id, "table.xlsx", FileType.USER_EXCEL, FileVersion.TWO);
        // USER_EXCEL turns .xlsx into .xls, and FileVersion.TWO adds the 2.0 level under user/.
        assertEquals("table.xls", user.getFileName());
        assertEquals(FileVersion.TWO, user.getFileVersion());
        assertEquals(new File(work + "user/2.0/table.xls"), user.getFile());

        WorkFile meta = FileAccessor.getWorkFile(id, "a_meta.txt", FileType.META);
        assertEquals("a_meta.txt", meta.getFileName());
        // The META name is kept whole, while its resource drops the _meta suffix and the
        // extension.
        assertEquals("a", meta.getResource());
        assertEquals("b.kml", FileAccessor.getWorkFile(id, "b.html", FileType.KML).getFileName());
        // A name without an extension still gets the TURTLE suffix _ttl.txt.
        assertEquals("c_ttl.txt", FileAccessor.getWorkFile(id, "c", FileType.TURTLE).getFileName());
        assertEquals("d.png", FileAccessor.getWorkFile(id, "d.png", FileType.IMAGE).getFileName());

        // a name that leaves the work folder, or an id that is no work id, gives no file
        assertNull(FileAccessor.getWorkFile(id, "../../x.txt", FileType.SOURCE));
        // A formal id must start with "rdf1s"; "app1s" gives null.
        assertNull(FileAccessor.getWorkFile("app1s" + id + "i", "x.txt", FileType.SOURCE));
    }

    @Test
    public void listsWorkFilesThroughWorkspace() throws IOException {
        long id = id();
        save(FileAccessor.getWorkFile(id, "one.txt", FileType.USER), "1");
        save(FileAccessor.getWorkFile(id, "two.xls", FileType.USER_EXCEL), "2");
        save(FileAccessor.getWorkFile(id, "three.csv", FileType.SOURCE), "3");
        save(FileAccessor.getWorkFile(id, "four.csv", FileType.SOURCE, FileVersion.TWO), "4");
        save(FileAccessor.getWorkFile(id, "five", FileType.XML), "5");

        List<String> all = names(FileAccessor.getWorkspace(id).listFiles());
        assertTrue(all.toString(), all.containsAll(Arrays.asList("five_rdf.xml", "one.txt", "three.csv", "two.xls")));
        // The unfiltered listing holds only each type's default version: four.csv, saved under
        // version TWO, is missing, as is the 2.0 folder itself, yet five_rdf.xml appears though
        // XML lives under xml/2.0.
        assertFalse(all.toString(), all.contains("four.csv") || all.contains("2.0"));
        assertEquals(Arrays.asList("one.txt"), names(FileAccessor.getWorkspace(id).listFiles(FileType.USER)));
        assertEquals(Arrays.asList("two.xls"), names(FileAccessor.getWorkspace(id).listFiles(FileType.USER_EXCEL)));
        assertEquals(Arrays.asList("three.csv"), names(FileAccessor.getWorkspace(id).listFiles(FileType.SOURCE)));
        assertEquals(Arrays.asList("five_rdf.xml"), names(FileAccessor.getWorkspace(id).listFiles(FileType.XML)));
        // A work id with nothing saved lists as an empty list, not null.
        assertTrue(FileAccessor.getWorkspace(id()).listFiles().isEmpty());
    }

    static List<String> names(List<WorkFile> files) {
        List<String> names = new ArrayList<String>();
        for (WorkFile file : files) {
            names.add(file.getFileName());
        }
        // Sorting makes the assertions independent of the order in which the file system lists
        // entries.
        Collections.sort(names);
        return names;
    }

    @Test
    public void keepsAndPurgesUserUploadFiles() throws IOException {
        long userId = id();
        UserFile first = FileAccessor.getUserFile(userId, "upload.txt");
        UserFile second = FileAccessor.getUserFile(userId, "other.txt");
        try (OutputStream out = first.create()) {
            out.write("up".getBytes(StandardCharsets.UTF_8));
        }
        // Create and close at once leaves an empty second file, so the purge has two files to
        // remove.
        second.create().close();
        assertEquals("up", read(FileAccessor.getUserFile(userId, "upload.txt").open()));
        assertEquals(2, first.getSize());
        // User uploads sit under useruploadtemp/ and the plain user id, without the three-level
        // split of work folders.
        assertTrue(new File(root + "useruploadtemp/" + userId + "/upload.txt").isFile());
        // A name that climbs out of the user's folder gives no file.
        assertNull(FileAccessor.getUserFile(userId, "../x.txt"));

        FileAccessor.deleteUserFile(userId);
        assertFalse(first.exists());
        assertFalse(second.exists());
        // Purging a user who has no files must not throw.
        FileAccessor.deleteUserFile(id());
    }

    @Test
    public void writesDailyDownloadCountAndMetaFiles() throws IOException {
        // GregorianCalendar counts months from zero, so the month argument 1 shows as 02 in the
        // file name; hour and minute don't appear, so there is one file per day.
        Date date = new GregorianCalendar(2001, 1, 3, 10, 30).getTime();
        DownloadCountFile count = FileAccessor.getDownloadCountFile(date);
        // Clears any file left from an earlier run before the name and content checks.
        count.delete();
        assertEquals("20010203.txt", count.getFileName());
        try (OutputStream out = count.create()) {
            out.write("rdf1s1i\t3".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("rdf1s1i\t3", read(FileAccessor.getDownloadCountFile(date).open()));
        assertTrue(new File(root + "downloadlog/20010203.txt").isFile());
        assertTrue(count.delete());

        // A unique name keeps the meta file apart from other runs; GRAPH puts it directly under
        // graph/.
        String name = TestContext.unique("meta") + ".ttl";
        MetaFile meta = FileAccessor.getMetaFile(name, FileType.GRAPH);
        try (OutputStream out = meta.create()) {
            out.write("<a> <b> <c> .".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new File(root + "graph/" + name).isFile());
        assertEquals(FileType.GRAPH, meta.getFileType());
        assertEquals("<a> <b> <c> .", read(FileAccessor.getMetaFile(name, FileType.GRAPH).open()));
        assertTrue(meta.delete());
        assertFalse(meta.exists());
    }

    @Test(expected = IOException.class)
    public void saveTellsOfAnUploadThatBreaksOff() throws IOException {
        // The stream's first read fails, and save must pass that IOException on to the caller.
        FileAccessor.save(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        }, FileAccessor.getWorkFile(id(), "upload.csv", FileType.SOURCE));
    }

    @Test(expected = IOException.class)
    public void saveTellsOfAFolderItCannotMake() throws IOException {
        long id = id();
        File source = new File(root + "userfile/" + folder(id) + "/source");
        source.getParentFile().mkdirs();
        source.createNewFile(); // a plain file where the source folder belongs
        // The source folder cannot be made because a plain file holds its path, and save reports
        // this as an IOException.
        save(FileAccessor.getWorkFile(id, "data.csv", FileType.SOURCE), "a,b");
    }
}
