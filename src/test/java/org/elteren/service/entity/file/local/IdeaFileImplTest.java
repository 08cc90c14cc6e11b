/*
 * Checks that IdeaFileImpl and IdeaItemFileImpl lay out idea files under IdeaFileAccessor's root.
 * Idea files go in userfile/<nine-digit folder>/<type>, and item files go in
 * ideaitem/<itemId>/<type> inside that idea folder. The test also checks that deleting an item
 * folder leaves the idea's own files, while deleting the idea folder removes everything. The
 * second test checks that per-session temporary folders made through IdeaFileUtil are purged as a
 * whole. The id, folder, write and read helpers come from AppFileImplTest.
 */
package org.elteren.service.entity.file.local;

import static org.elteren.service.entity.file.local.AppFileImplTest.folder;
import static org.elteren.service.entity.file.local.AppFileImplTest.id;
import static org.elteren.service.entity.file.local.AppFileImplTest.read;
import static org.elteren.service.entity.file.local.AppFileImplTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.elteren.service.TestContext;
import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.type.IdeaFileType;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IdeaFileImplTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void storesIdeaAndItemFilesAndDeletesTheirFolders() throws Exception {
        long ideaId = id();
        long itemId = id();
        String idea = IdeaFileAccessor.getRootPath() + "userfile/" + folder(ideaId);
        // IdeaFileUtil's idea root must match the path built by hand; comparing as File objects
        // makes no use of a trailing separator.
        assertEquals(new File(idea), new File(IdeaFileUtil.getIdeaRootPath(ideaId)));

        IdeaFile image = new IdeaFileImpl(ideaId, "photo.png", IdeaFileType.IMAGE);
        write(image.create(), "png");
        // IMAGE files go into the image subfolder.
        assertTrue(new File(idea + "/image/photo.png").isFile());
        assertEquals("png", read(image.open()));
        assertEquals("photo.png", image.getFileName());
        // "png" is three bytes.
        assertEquals(3, image.getSize());

        File upload = temp.newFile("upload.mp4");
        try (FileOutputStream out = new FileOutputStream(upload)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // create(File) copies an existing file in; the four bytes must arrive intact.
        new IdeaFileImpl(ideaId, "clip.mp4", IdeaFileType.VIDEO).create(upload);
        assertEquals(4, new File(idea + "/video/clip.mp4").length());

        IdeaItemFile slide = new IdeaItemFileImpl(ideaId, itemId, "deck.pdf", IdeaFileType.SLIDE);
        write(slide.create(), "pdf");
        // Item files nest under ideaitem/<itemId>/<type>, here the slide folder.
        assertTrue(new File(idea + "/ideaitem/" + itemId + "/slide/deck.pdf").isFile());
        IdeaItemFile thumb = new IdeaItemFileImpl(ideaId, itemId, "t.png", IdeaFileType.THUMBNAIL);
        write(thumb.create(), "t");

        assertTrue(thumb.delete());
        assertFalse(thumb.exists());
        // A second delete returns false because the file is already gone.
        assertFalse(thumb.delete());

        // The two-argument constructor stands for the item folder itself, so its file name is the
        // item id.
        IdeaFile itemFolder = new IdeaItemFileImpl(ideaId, itemId);
        assertEquals(String.valueOf(itemId), itemFolder.getFileName());
        // Removes the whole item folder, slide included, but leaves the idea-level image in place.
        itemFolder.deleteDirectory();
        assertFalse(slide.exists());
        assertTrue(image.exists());

        // Removes the whole idea folder, image and video included.
        new IdeaFileImpl(ideaId).deleteDirectory();
        assertFalse(new File(idea).exists());
    }

    @Test
    public void purgesSessionTempFolders() throws Exception {
        // A unique session name, so runs do not share temporary folders.
        String session = TestContext.unique("session");
        File ideaTemp = new File(IdeaFileUtil.getIdeaTempPathBySessionId(session), "a.png");
        File itemTemp = new File(IdeaFileUtil.getIdeaItemTempPathBySessionId(session), "b.png");
        IdeaFileUtil.createFile(ideaTemp);
        IdeaFileUtil.createFile(itemTemp);
        File sessionFolder = new File(IdeaFileAccessor.getRootPath() + "temp/" + session);
        // Layout: temp/<session>/idea for idea files and temp/<session>/ideaItem for item files.
        assertEquals(new File(sessionFolder, "idea/a.png"), ideaTemp);
        assertEquals(new File(sessionFolder, "ideaItem/b.png"), itemTemp);
        assertTrue(ideaTemp.isFile() && itemTemp.isFile());

        // The whole session folder must go, not just the two files.
        IdeaFileUtil.deleteAllSessionTempFiles(session);
        assertFalse(sessionFolder.exists());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsNameOutsideTheTypeFolder() {
        // The test needs the rejection by the time exists is called, whether construction or
        // exists raises it.
        new IdeaFileImpl(id(), "../slide/x.pdf", IdeaFileType.IMAGE).exists();
    }
}
