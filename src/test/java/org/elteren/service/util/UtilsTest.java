/*
 * Checks Utils' conversions between numeric ids and formal ids, its stream copying, and its
 * stripping of work file extensions. It also checks that getFileOutputStream creates a missing
 * file, and that a read failure during a copy is thrown to the caller.
 */
package org.elteren.service.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void convertsIdsBetweenNumbersAndFormalIds() throws ParseException {
        // A formal id wraps the number in a kind prefix and a trailing i, for example 123 becomes
        // rdf1s123i.
        assertEquals("rdf1s123i", Utils.getWorkId(123L));
        assertEquals(123L, Utils.getId("rdf1s123i"));
        assertEquals("app1s45i", Utils.getAppId(45L));
        assertEquals(45L, Utils.getAppId("app1s45i"));
        assertEquals("idea1s6789i", Utils.getIdeaId(6789L));
        assertEquals(6789L, Utils.getIdeaId("idea1s6789i"));
        // getId accepts only the work prefix, so a bare number and an app id must both throw
        // ParseException.
        for (String id : new String[] {"123", "app1s123i"}) {
            try {
                Utils.getId(id);
                fail(id);
            } catch (ParseException expected) {
                // a bare number or another kind of id is no work id
            }
        }
    }

    @Test
    public void copiesStreamsAndStripsWorkFileExtensions() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.write(new ByteArrayInputStream(new byte[] {1, 2, 3}), out);
        assertArrayEquals(new byte[] {1, 2, 3}, out.toByteArray());
        // Only the last extension is stripped, and only for work file types: .xlsx and .kml go,
        // .csv stays.
        assertEquals("a.b", Utils.removeWorkFileExtention("a.b.xlsx"));
        assertEquals("map", Utils.removeWorkFileExtention("map.kml"));
        assertEquals("data.csv", Utils.removeWorkFileExtention("data.csv"));
    }

    @Test
    public void outputStreamCreatesAFileThatIsNotThereYet() throws IOException {
        File file = new File(temp.getRoot(), "new.txt");
        // The file does not exist yet; the stream creates it and the copy writes both bytes.
        Utils.write(new ByteArrayInputStream(new byte[] {1, 2}), Utils.getFileOutputStream(file));
        assertEquals(2, file.length());
    }

    @Test(expected = IOException.class)
    public void copyThatCannotReadFails() throws IOException {
        // Reading a closed FileInputStream throws IOException, which Utils.write must pass on
        // rather than swallow.
        InputStream closed = new FileInputStream(temp.newFile("in.txt"));
        closed.close();
        Utils.write(closed, new ByteArrayOutputStream());
    }
}
