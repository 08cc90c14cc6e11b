package org.elteren.service.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.elteren.service.entity.file.AbstractFile;

/**
 * Thumbnail 이미지 생성을 관리하는 클래스
 */
public class ThumbNail {

    private static final Logger LOGGER = Logger.getLogger(ThumbNail.class);

    public static final String TYPE_FLAG = "data:image/png;base64,";

    public static final String TEMP_FILE_NAME = "temp.png";

    /**
     * 이미지 생성시 사용할 임시파일명 Prefix
     */
    private static final String PREFIX = "thumbnail.";

    /**
     * 이미지 생성시 사용할 임시파일명 Suffix
     */
    private static final String SUFFIX = ".png";

    /**
     * 주어진 원본이미지 파일로부터 size X size 사이즈의 thumbnail을 생성하여 Base64 형태의 문자열로 반환한다.
     * 
     * @param file 원본 이미지 파일
     * @param size 생성하고자 하는 이미지 사이즈 
     * @return Base64 형태의 문자열
     * @throws ImageNotFoundException 
     */
    public static String getBase64(File file, int size) throws ImageNotFoundException {

        String base64String = "";
        if (file != null) {
            base64String = reduceImageString(file, size);
        }

        return base64String;
    }

    public static void writeResizeImage (AbstractFile srcFile, AbstractFile destFile, int size) throws ImageNotFoundException, IOException {
        try (InputStream is = srcFile.open(); OutputStream os = destFile.create();) {
            Image image = ImageIO.read(is);
            if (image != null) {
                writeResizeImage(image, os, size);
            } else {
                throw new ImageNotFoundException("File is not a image file");
            }
        }
    }

    /**
     * 주어진 Base64 이미지 문자열로부터 size x size 사이즈의 thumbnail 이미지를 생성하여 Base64 형태의 String 을 반환한다.
     * 
     * @param base64String 원본 이미지 Base64 문자열
     * @param size 생성하고자 하는 이미지 사이즈
     * @return Base64 형태의 문자열
     * @throws ImageNotFoundException 
     */
    public static String getResizedImageString(String base64String, int size) throws ImageNotFoundException {
        String result = "";

        try {
            byte[] bArray = Base64.decodeBase64(base64String);
            Image image = ImageIO.read(new ByteArrayInputStream(bArray));

            if (image == null) {
                throw new ImageNotFoundException("File is not a image file");
            }

            int width = image.getWidth(null);
            int height = image.getHeight(null);

            boolean needFill = true;
            result = getImageString(size, needFill, width, height, image);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * 주어진 Base64 이미지 문자열의 이미지 높이와 너비를 반환하여 Dimension 형태로 반환한다.
     * 
     * @param base64String 원본 이미지 Base64 문자열
     * @return 원본 이미지의 높이와 너비
     * @throws ImageNotFoundException 
     */
    @Deprecated
    public static Dimension getDimensionByImageString(String base64String) throws ImageNotFoundException {
        Dimension d = null;
        try {
            byte[] bArray = Base64.decodeBase64(base64String);
            Image image = ImageIO.read(new ByteArrayInputStream(bArray));

            if (image == null) {
                throw new ImageNotFoundException("File is not a image file");
            }

            int width = image.getWidth(null);
            int height = image.getHeight(null);

            d = new Dimension(width, height);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
        return d;
    }

    /**
     * 주어진 이미지 파일로부터 size x size 사이즈의 thumbnail 이미지를 생성하여 Base64 형태의 String 을 반환한다.
     * 
     * @param f 원본 이미지 파일
     * @param size 
     * @return Base64 형태의 문자열
     * @throws ImageNotFoundException 
     */
    private static String reduceImageString(File f, int size) throws ImageNotFoundException {
        String result = "";

        try {
            Image image = ImageIO.read(f);

            result = reduceImageString(image, size);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * 주어진 이미지로부터 size x size 사이즈의 thumbnail 이미지를 생성하여 Base64 형태의 String 을 반환한다.
     * 
     * @param image 원본 이미지
     * @param size 이미지 Size
     * @return Base64 형태의 문자열
     * @throws ImageNotFoundException 
     */
    private static String reduceImageString(Image image, int size) throws ImageNotFoundException {
        String result = "";
        if (image != null) {

            int width = image.getWidth(null);
            int height = image.getHeight(null);

            boolean needFill = true;
            result = getImageString(size, needFill, width, height, image);
        } else {
            throw new ImageNotFoundException("File is not a image file");
        }

        return result;
    }

    private static void writeResizeImage(Image image, OutputStream os, int size) throws ImageNotFoundException {
        if (image != null) {

            int width = image.getWidth(null);
            int height = image.getHeight(null);

            boolean needFill = true;
            writeImage(size, needFill, width, height, image, os);
        } else {
            throw new ImageNotFoundException("File is not a image file");
        }
    }

    /**
     * 이미지 생성에 필요한 매개변수를 전달받아 이미지를 생성하고, 생성한 이미지를 임시 파일에 저장하고 저장한 파일로부터 Base64
     * 포맷의 String 을 반환한다
     * 
     * @param size 이미지의 한 변의 길이
     * @param needFill 이미지의 너비와 높이가 같지 않을때 빈곳을 채워서 이미지의 사이즈를 맞추어야 하는지의 여부
     *            <code>true</code> 이면 이미지를 만들때 여백을 채우게 된다
     * @param width 원본 이미지의 너비
     * @param height 원본 이미지의 높이
     * @param image 원본 Image 인스턴스
     * @return BASE64 String
     */
    private static String getImageString(int size, boolean needFill, int width, int height, Image image) {
        BufferedImage buffImage = null;
        File resultFile = null;
        try {
            resultFile = File.createTempFile(PREFIX, SUFFIX);

            if (width > size || height > size) {
                image = getScaledImage(width, height, image, size);
                width = image.getWidth(null);
                height = image.getHeight(null);
                if (width < size || height < size) {
                    needFill = true;
                }
            }

            buffImage = getBufferedImage(size, needFill, width, height, image);

            ImageIO.write(buffImage, "png", resultFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        String result = getByteArr(resultFile);
        resultFile.delete();

        return result;
    }

    private static void writeImage(int size, boolean needFill, int width, int height, Image image, OutputStream os) {
        BufferedImage buffImage = null; 
        try {
            if (width > size || height > size) {
                image = getScaledImage(width, height, image, size);
                width = image.getWidth(null);
                height = image.getHeight(null);
                if (width < size || height < size) {
                    needFill = true;
                }
            }
            buffImage = getBufferedImage(size, needFill, width, height, image, true);
            ImageIO.write(buffImage, "png", os);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 이미지로부터 Base64 포맷의 문자열을 반환한다.
     * 
     * @param file 이미지 파일
     * @return 이미지의 Base64 String
     */
    private static String getByteArr(File file) {
        if (file == null) {
            return "";
        }
        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int readNum;
            while ((readNum = fis.read(buf)) != -1) {
                bos.write(buf, 0, readNum);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        }
        return Base64.encodeBase64String(bos.toByteArray());
    }

    /**
     * 이미지 처리를 위한 Buffered image 를 생성하여 반환한다.
     * 
     * @param size 이미지의 한 변의 길이
     * @param needFill 이미지의 너비와 높이가 같지 않을때 빈곳을 채워서 이미지의 사이즈를 맞추어야 하는지의 여부
     * @param width 원본 이미지의 너비
     * @param height 원본 이미지의 높이
     * @param image 원본 이미지 Image 객체 
     * @return 처리된 BufferedImage 인스턴스
     */
    private static BufferedImage getBufferedImage(int size, boolean needFill, int width, int height, Image image) {
        BufferedImage buffImage = null;
        int buffImageType = 0;
        buffImageType = BufferedImage.TYPE_INT_ARGB;

        if (needFill) {// 이미지의 너비와 높이가 같지 않을때 빈곳을 채워서 이미지의 사이즈를 맞추어야 하는 경우

            // 사이즈가 큰쪽으로 정사각형을 생성
            int origSize = width > height ? width : height;
            // 실제 이미지를 그리기 위한 원본 이미지와 동일한 사이즈의 버퍼 이미지
            BufferedImage tempBuffImage = new BufferedImage(origSize, origSize, buffImageType);
            Graphics2D g2d = tempBuffImage.createGraphics();
            // 투명칠
            g2d.setColor(new Color(255, 255, 255, 0));

            // 생성된 이미지와 동일한 픽셀로 사각형을 그린다
            g2d.fillRect(0, 0, origSize, origSize);
            // 중간 쯤에 그림을 그린다
            g2d.drawImage(image, (origSize - width) / 2, (origSize - height) / 2, null);
            g2d.dispose();

            // 사이즈를 조절하기 위한 일 버퍼 이미지
            buffImage = new BufferedImage(size, size, buffImageType);
            g2d = buffImage.createGraphics();
            // 투명칠
            g2d.setColor(new Color(255, 255, 255, 0));

            g2d.fillRect(0, 0, size, size);

            double scale = (double) size / origSize;
            AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);

            g2d.drawImage(tempBuffImage, xform, null);
            g2d.dispose();
        } else {// 원본 이미지와 동일한 사이즈의 이미지를 생성
            // 원본 이미지와 동일한 사이즈의 버퍼 이미지
            buffImage = new BufferedImage(width, height, buffImageType);
            Graphics2D g2d = buffImage.createGraphics();
            g2d.drawImage(image, 0, 0, null);
            g2d.dispose();
        }

        return buffImage;
    }
    
    private static BufferedImage getBufferedImage(int size, boolean needFill, int width, int height, Image image,boolean originalScale) {
        BufferedImage buffImage = null;
        int buffImageType = 0;
        buffImageType = BufferedImage.TYPE_INT_ARGB;

        if (needFill) {// 이미지의 너비와 높이가 같지 않을때 빈곳을 채워서 이미지의 사이즈를 맞추어야 하는 경우

            // 사이즈가 큰쪽으로 정사각형을 생성
            int origSize = width > height ? width : height;
            // 실제 이미지를 그리기 위한 원본 이미지와 동일한 사이즈의 버퍼 이미지
            BufferedImage tempBuffImage = null;
            if(originalScale)
            	tempBuffImage = new BufferedImage(width, height, buffImageType);
            else
            	tempBuffImage = new BufferedImage(origSize, origSize, buffImageType);
            Graphics2D g2d = tempBuffImage.createGraphics();
            // 투명칠
            g2d.setColor(new Color(255, 255, 255, 0));
            if(originalScale)
            	g2d.fillRect(0, 0, width, height);
            else 
            	// 생성된 이미지와 동일한 픽셀로 사각형을 그린다
                g2d.fillRect(0, 0, origSize, origSize);
            if(originalScale)
            	g2d.drawImage(image, 0, 0, null);
            else
            	// 중간 쯤에 그림을 그린다
            	g2d.drawImage(image, (origSize - width) / 2, (origSize - height) / 2, null);
            g2d.dispose();

            // 사이즈를 조절하기 위한 일 버퍼 이미지
        	if(originalScale)
        		buffImage = new BufferedImage(width, height, buffImageType);
        	else
        		buffImage = new BufferedImage(size, size, buffImageType);
            g2d = buffImage.createGraphics();
            // 투명칠
            g2d.setColor(new Color(255, 255, 255, 0));
            if(originalScale)
            	g2d.fillRect(0, 0, width, height);
            else 
            	g2d.fillRect(0, 0, size, size);

            double scale = 1.0;
            if(originalScale)
            	scale = ((origSize<size)?1.0:(double) size / origSize);
            else
            	scale = (double) size / origSize;
            AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);
            
            g2d.drawImage(tempBuffImage, xform, null);
            g2d.dispose();
        } else {// 원본 이미지와 동일한 사이즈의 이미지를 생성
            // 원본 이미지와 동일한 사이즈의 버퍼 이미지
            buffImage = new BufferedImage(width, height, buffImageType);
            Graphics2D g2d = buffImage.createGraphics();
            g2d.drawImage(image, 0, 0, null);
            g2d.dispose();
        }

        return buffImage;
    }

    /**
     * 이미지 처리를 위해 Image 객체를 생성하여 반환한다.
     * 
     * @param width 원본 이미지의 너비
     * @param height 원본 이미지의 높이
     * @param image 원본 이미지의 Image 객체 
     * @param cropSize 크랍된 이미지 사이즈
     * @return 처리된 Image 객체
     */
    private static Image getScaledImage(int width, int height, Image image, int cropSize) {

        if (height > 1.1618 * width) { // 높이가 너비보다 16.18% 넘게 크다면

            int h = (int) Math.round(1.1618 * width); // 너비를 지정값으로 할 때의 높이
            Image tmpImage = getCroppedImage(image, width, h); // 위쪽에서부터 잘라낸 이미지
            // 변형된 이미지를 원하는 사이즈로 맞춤
            image = tmpImage.getScaledInstance((int) Math.round(cropSize / 1.1618), cropSize, Image.SCALE_SMOOTH);
        } else { // 일반적인 이미지
            if (height > width) { // 세로가 긴 사각 이미지
                image = image.getScaledInstance(Math.round((float) cropSize / height * width), cropSize, Image.SCALE_SMOOTH);
            } else if (height == width) { // 정사각 이미지
                image = image.getScaledInstance(cropSize, cropSize, Image.SCALE_SMOOTH);
            } else if (width > height) { // 너비가 긴 사각 이미지
                image = image.getScaledInstance(cropSize, Math.round((float) cropSize / width * height), Image.SCALE_SMOOTH);
            }
        }
        return image;
    }

    /**
     * 특정 너비와 높이의 Image 객체를 생성하여 반환한다.
     * 
     * @param image
     * @param width
     * @param height
     * @return
     */
    private static Image getCroppedImage(Image image, int width, int height) {

        ImageFilter filter = new CropImageFilter(0, 0, width, height);
        FilteredImageSource source = new FilteredImageSource(image.getSource(), filter);
        return Toolkit.getDefaultToolkit().createImage(source);
    }
}
