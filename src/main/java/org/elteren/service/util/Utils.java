package org.elteren.service.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.text.ParseException;

import org.apache.log4j.Logger;

public final class Utils {
    private static final Logger LOGGER = Logger.getLogger(Utils.class);

    private static final String FORMAL_WORK_ID_FORMAT = "rdf1s{0}i";

    private static final String FORMAL_APP_ID_FORMAT = "app1s{0}i";

    private static final String FORMAL_IDEA_ID_FORMAT = "idea1s{0}i";

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private Utils() {
    }

    public static InputStream getFileInputStream(File file) {

        if (file == null || file.exists() == false)
            return new ByteArrayInputStream(new byte[0]);

        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
            return new ByteArrayInputStream(new byte[0]);
        }
    }

    public static OutputStream getFileOutputStream(File file) {

        if (file == null || file.exists() == false)
            return new ByteArrayOutputStream();

        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LOGGER.error(e.getMessage(), e);
            return new ByteArrayOutputStream();
        }
    }

    public static void write(InputStream in, OutputStream out) throws IOException {
        try {
            byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
            int contents;
            while ((contents = in.read(buffer)) != -1) {
                out.write(buffer, 0, contents);
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        } finally {
            try {
                out.close();
            } catch (IOException e1) {
                LOGGER.error(e1.getMessage(), e1);
            }
            try {
                in.close();
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Work 파일명에서 확장자명을 지우는 함수
     * 
     * @param name
     * @return
     */
    public static String removeWorkFileExtention(String name) {

        if (name.matches(".*([.])(txt|xls|kml|html|xlsx)$")) {

            int lastPeriodPos = name.lastIndexOf(".");
            if (lastPeriodPos >= 0) {
                return name.substring(0, lastPeriodPos);
            }
        }

        return name;
    }

    public static String getWorkId(long id) {
        return String.format("rdf1s%si", id);
    }

    public static long getId(String workId) throws ParseException {
        return getId(workId, FORMAL_WORK_ID_FORMAT);
    }

    public static String getAppId(long id) {
        return String.format("app1s%si", id);
    }

    public static long getAppId(String appId) throws ParseException {
        return getId(appId, FORMAL_APP_ID_FORMAT);
    }

    public static String getIdeaId(long id) {
        return String.format("idea1s%si", id);
    }

    public static long getIdeaId(String ideaId) throws ParseException {
        return getId(ideaId, FORMAL_IDEA_ID_FORMAT);
    }

    private static long getId(String id, String format) throws ParseException {
        MessageFormat form = new MessageFormat(format);
        Object[] args = form.parse(id);

        return Long.parseLong((String) args[0]);
    }
}
