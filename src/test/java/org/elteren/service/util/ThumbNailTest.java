/*
 * Checks ThumbNail's resizing. The Base64 paths (from a file, or from a Base64 image) give a
 * square PNG, with a scaled wide image centered and transparent padding above and below. The
 * stored-file path scales the width to the size and keeps the aspect ratio. Input that is not an
 * image gives ImageNotFoundException. The test images are made in memory by wideImage as solid red
 * PNGs, so pixel colour and alpha checks can find where the picture ends and the padding begins.
 */
package org.elteren.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.elteren.service.TestContext;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.file.local.AppFileImpl;
import org.elteren.service.entity.type.AppFileType;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbNailTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    /** A red image twice as wide as high. */
    static byte[] wideImage(int width) throws IOException {
        // Integer division: a width of 80 gives an 80 by 40 image, and a width of 10 gives 10 by
        // 5.
        BufferedImage image = new BufferedImage(width, width / 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, width, width / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static BufferedImage decode(String base64) throws IOException {
        // Decodes the Base64 text to bytes and reads those as an image.
        return ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(base64)));
    }

    /** Square, opaque red in the middle and transparent padding above and below. */
    static void assertPaddedSquare(BufferedImage image, int size) {
        assertEquals(size, image.getWidth());
        assertEquals(size, image.getHeight());
        // The centre pixel must be the opaque red of the picture.
        assertEquals(Color.RED.getRGB(), image.getRGB(size / 2, size / 2));
        // The alpha byte (the top eight bits) of the top and bottom rows must be 0, meaning
        // padding. An 80 by 40 image in 32 becomes 32 by 16, with 8 padded rows above and below.
        assertEquals(0, image.getRGB(size / 2, 0) >>> 24);
        assertEquals(0, image.getRGB(size / 2, size - 1) >>> 24);
    }

    @Test
    public void makesSquarePngFromImageFileAndBase64Image() throws Exception {
        File file = temp.newFile("wide.png");
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(wideImage(80));
        }
        assertPaddedSquare(decode(ThumbNail.getBase64(file, 32)), 32);
        // A null file gives an empty string instead of an exception.
        assertEquals("", ThumbNail.getBase64(null, 32));

        String base64 = Base64.encodeBase64String(wideImage(60));
        // 60 by 30 in 20 becomes 20 by 10, with 5 padded rows above and below.
        assertPaddedSquare(decode(ThumbNail.getResizedImageString(base64, 20)), 20);
        // an image smaller than the size is padded to the size too
        assertPaddedSquare(decode(ThumbNail.getResizedImageString(Base64.encodeBase64String(wideImage(10)), 40)), 40);
    }

    @Test
    public void writesResizedImageFromOneStoredFileToAnother() throws Exception {
        // Cut to nine digits, as AppFileImplTest.id does, to fit the folder pattern.
        long appId = TestContext.uniqueId() % 1000000000L;
        AppFile source = new AppFileImpl(appId, "photo.png", AppFileType.ASSET);
        AppFile small = new AppFileImpl(appId, "photo_small.png", AppFileType.RESULT);
        try (OutputStream out = source.create()) {
            out.write(wideImage(100));
        }
        // Reads the source stored file and writes the resized image into the other stored file,
        // which may be of a different type.
        ThumbNail.writeResizeImage(source, small, 50);
        BufferedImage image;
        try (InputStream in = small.open()) {
            image = ImageIO.read(in);
        }
        // the width is brought to the size and the ratio is kept
        assertEquals(50, image.getWidth());
        // 100 by 50 at size 50 gives 50 by 25 with no padding, unlike the Base64 paths.
        assertEquals(25, image.getHeight());
        // (25, 12) lies inside the 25-row image, so it must be red.
        assertEquals(Color.RED.getRGB(), image.getRGB(25, 12));
    }

    @Test
    public void inputThatIsNoImageGivesImageNotFound() throws Exception {
        // The .png name does not make the text readable as an image.
        File text = temp.newFile("text.png");
        try (OutputStream out = new java.io.FileOutputStream(text)) {
            out.write("no image".getBytes("UTF-8"));
        }
        try {
            ThumbNail.getBase64(text, 16);
            fail();
        } catch (ImageNotFoundException expected) {
            // The message must say it is about an image.
            assertTrue(expected.getMessage().contains("image"));
        }
        try {
            ThumbNail.getResizedImageString(Base64.encodeBase64String("no image".getBytes("UTF-8")), 16);
            fail();
        } catch (ImageNotFoundException expected) {
            assertTrue(expected.getMessage().contains("image"));
        }
    }
}
