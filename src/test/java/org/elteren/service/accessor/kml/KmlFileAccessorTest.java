/*
 * Saves a two-placemark KML file into a fresh work folder once for the class and reads it back
 * through KmlFileAccessor.getInstance(workId, name), asking the result for all placemarks or only
 * the first. Several tests pin down how repeated getInstance calls behave: a later call on this
 * thread with another work or file must make the returned accessor read that file, a missing file
 * gives null rather than an exception, and a call on another thread must not change an accessor
 * already held.
 */
package org.elteren.service.accessor.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.kml.jaxb.description.TrNode;
import org.elteren.service.kml.jaxb.main.PlaceMarkNode;
import org.junit.BeforeClass;
import org.junit.Test;

public class KmlFileAccessorTest {

    /**
     * The first placemark carries a description table of two rows in CDATA, the second has none;
     * coordinates run longitude, latitude, altitude, so the latitude is the second number.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://earth.google.com/kml/2.2\"><Document><Folder>\n"
            + "<Placemark><name>Station</name>"
            + "<description><![CDATA[<table><tr><td>type</td><td>rail</td></tr><tr><td>lines</td><td>3</td></tr></table>]]></description>"
            + "<Point><coordinates>139.76,35.68,0</coordinates></Point></Placemark>\n"
            + "<Placemark><name>Park</name><Point><coordinates>139.70,35.66,0</coordinates></Point></Placemark>\n"
            + "</Folder></Document></kml>\n";

    private static long workId;

    @BeforeClass
    public static void setUp() throws IOException {
        TestContext.get();
        // Bounded to nine digits, like the work ids in the FileAccessor tests.
        workId = TestContext.uniqueId() % 1000000000L;
        // Saved as "map" with type KML, so the file is map.kml, the name the tests pass.
        FileAccessor.save(new ByteArrayInputStream(KML.getBytes(StandardCharsets.UTF_8)),
                FileAccessor.getWorkFile(workId, "map", FileType.KML));
    }

    @Test
    public void readsAllPlacemarksOfWorkKmlFile() {
        List<PlaceMarkNode> marks = KmlFileAccessor.getInstance(workId, "map.kml").getPlaceMarkers();
        assertEquals(2, marks.size());
        PlaceMarkNode station = marks.get(0);
        assertEquals("Station", station.getName());
        assertEquals("35.68", station.getPoint().getLatitude());
        assertEquals("139.76", station.getPoint().getLongitude());
        List<TrNode> rows = station.getDescription().getTrNodes();
        assertEquals(2, rows.size());
        // Row 1 is the second tr; td 0 holds the label and td 1 the value.
        assertEquals("lines", rows.get(1).getTdNodes().get(0).getTdContent());
        assertEquals("3", rows.get(1).getTdNodes().get(1).getTdContent());
        assertEquals("Park", marks.get(1).getName());
        // A placemark without a description element gives null, not an empty table.
        assertNull(marks.get(1).getDescription());
    }

    @Test
    public void readsFirstPlacemarkAlone() {
        PlaceMarkNode first = KmlFileAccessor.getInstance(workId, "map.kml").getFirstPlaceMarkNode();
        assertEquals("Station", first.getName());
        assertEquals("35.68", first.getPoint().getLatitude());
        assertEquals("rail", first.getDescription().getTrNodes().get(0).getTdNodes().get(1).getTdContent());
    }

    @Test
    public void missingFileGivesNoPlacemarksAfterAnotherWorkWasRead() {
        long other = TestContext.uniqueId() % 1000000000L;
        assertEquals(2, KmlFileAccessor.getInstance(workId, "map.kml").getPlaceMarkers().size());
        // The other work id has no file, so the result is null.
        assertNull(KmlFileAccessor.getInstance(other, "map.kml").getPlaceMarkers());
        // After that miss, asking for the first work again must read its file once more.
        assertEquals("Station", KmlFileAccessor.getInstance(workId, "map.kml").getFirstPlaceMarkNode().getName());
        assertNull(KmlFileAccessor.getInstance(workId, "missing.kml").getFirstPlaceMarkNode());
    }

    @Test
    public void repeatedGetInstanceStillReadsTheNewlySelectedFile() {
        assertEquals(2, KmlFileAccessor.getInstance(workId, "map.kml").getPlaceMarkers().size());
        KmlFileAccessor.getInstance(workId, "missing.kml");
        // The second call with the same missing name must still read nothing, not the map.kml read
        // before.
        assertNull(KmlFileAccessor.getInstance(workId, "missing.kml").getPlaceMarkers());
    }

    @Test
    public void anotherThreadsSelectionLeavesThisOneAlone() throws InterruptedException {
        KmlFileAccessor mine = KmlFileAccessor.getInstance(workId, "map.kml");
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects a missing file on another thread; the accessor this thread already holds
                // must still read map.kml.
                KmlFileAccessor.getInstance(workId, "missing.kml");
            }
        });
        other.start();
        other.join();
        assertEquals(2, mine.getPlaceMarkers().size());
    }

    @Test
    public void readsFileNamingADoctypeWithoutFetchingIt() throws IOException {
        // Inserts a DOCTYPE naming an external kml.dtd; the test expects both placemarks to be
        // read all the same.
        FileAccessor.save(new ByteArrayInputStream(KML.replace("?>\n", "?>\n<!DOCTYPE kml SYSTEM \"kml.dtd\">\n")
                .getBytes(StandardCharsets.UTF_8)), FileAccessor.getWorkFile(workId, "doctype", FileType.KML));
        assertEquals(2, KmlFileAccessor.getInstance(workId, "doctype.kml").getPlaceMarkers().size());
    }
}
