/*
 * Maps app file types to folder names and builds the per-app folder path that AppFileImpl uses.
 * The id is zero-padded to nine digits and split into three-digit groups by '/', spreading app
 * folders over three nested levels.
 */
package org.elteren.service.entity.file.local;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.type.AppFileType;

public class AppFileUtil extends AbstractFileUtil{

    /** ディレクトリ：ユーザー */
    protected static final Map<AppFileType, String> DIRNAMES = new HashMap<AppFileType, String>();
    
    /** 数字のフォーマット */
    private static DecimalFormat df;
    
    /** ユーザーファイル */
    private static final String USER_FILE_FOLDER = "userfile";
    
    static {
        DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
        dfSymbols.setGroupingSeparator('/');
        // Nine-digit pattern with grouping size 3 and '/' as separator: id 1234567 formats as
        // 001/234/567.
        df = new DecimalFormat("000,000,000", dfSymbols);
        df.setGroupingSize(3);
    }
    
    static {
        DIRNAMES.put(AppFileType.USER     , "user"  );
        DIRNAMES.put(AppFileType.RESULT   , "result");
        DIRNAMES.put(AppFileType.ASSET, "asset"  );
    };

    /**
     * ユーザ用フォルダのパスを取得する。
     * 
     * @param appId
     * @return String
     */
    static String getPathByAppId(Long appId) {
        // Only the int value is formatted, so ids beyond the int range wrap; a null appId throws
        // NullPointerException on unboxing.
        int id = appId.intValue();
        
        // The shared format is cloned per call because DecimalFormat is not thread-safe.
        return new StringBuilder()
          .append(AppFileAccessor.getRootPath())
          .append(USER_FILE_FOLDER)
          .append("/")
          .append(((DecimalFormat) df.clone()).format(id))
          .toString();
    }

    /**
     * 指定したファイル区分に合わせた格納先フォルダ名を取得する。
     * 
     * @param fileType ファイル区分
     * @return String
     */
    static String getDir(AppFileType fileType) {
        return DIRNAMES.get(fileType);
    }
    
    /**
     * 指定したディレクトリ名からファイル区分を取得する。
     * 
     * @param dirName ディレクトリ名
     * @return AppFileType
     */
    static AppFileType getFileType(String dirName) {
        // Reverse lookup by scanning the map; a name with no matching type returns null.
        for (AppFileType fileType : DIRNAMES.keySet()) {
            if (DIRNAMES.get(fileType).equals(dirName)) {
                return fileType;
            }
        }
        return null;
    }
}
