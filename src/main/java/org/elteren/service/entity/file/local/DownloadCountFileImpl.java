/*
 * One download log file per day at root/downloadlog/yyyyMMdd.txt, with the root taken from
 * FileAccessor. create makes the file before opening an output stream, and the other methods act
 * directly on that File.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.DownloadCountFile;
import org.elteren.service.util.Utils;

/**
 * ダウンロードログファイルの実装クラスです。
 */
public class DownloadCountFileImpl implements DownloadCountFile {

    /** シリアルバージョンID */
    private static final long serialVersionUID = 0L;

    /** 日付フォーマットのフォーマット */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance(
        "yyyyMMdd");

    /** ダウンロードログファイル */
    private File logFile = null;

    /**
     * コンストラクタです。
     *
     * @param date 日付
     */
    public DownloadCountFileImpl(Date date) {
        // The eight-digit name is year, month and day in the JVM default time zone, so all times
        // within one day map to the same file.
        String fileName = FileAccessor. getRootPath() + "downloadlog" +
        		File.separator + DATE_FORMAT.format(date) + ".txt";
        logFile = new File(fileName);
    }

    @Override
    public OutputStream create() throws IOException {
        WorkFileUtil.createFile(logFile);
        return Utils.getFileOutputStream(logFile);
    }

    @Override
    public InputStream open() {
        return Utils.getFileInputStream(logFile);
    }

    @Override
    public boolean exists() {
        return logFile.exists();
    }

    @Override
    public boolean delete() {
        return logFile.delete();
    }

    @Override
    public String getFileName() {
        // Returns only the last path element, the date-named .txt file, not the full path.
        return logFile.getName();
    }

    @Override
    public long getSize() {
        return logFile.length();
    }
}
