/*
 * Builds the on-disk paths for idea files under IdeaFileAccessor's root and deletes per-session
 * temp folders. Saved files live under userfile/<grouped idea id>, optionally followed by
 * ideaitem/<item id>, then a type folder. Uploads of new ideas and idea items live under
 * temp/<session id>/idea or ideaItem. The idea id is padded to nine digits and split by '/' into
 * three groups.
 */
package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.type.IdeaFileType;

public class IdeaFileUtil extends AbstractFileUtil{

    /** ディレクトリ */
    protected static final Map<IdeaFileType, String> DIRNAMES = new HashMap<IdeaFileType, String>();

    /** 数字のフォーマット */
    private static DecimalFormat df;

    /** テンポラリファイル */
    private static final String TEMP_FILE_FOLDER = "temp";
    /** テンポラリファイル：アイデア */
    private static final String IDEA_TEMP_FILE_FOLDER = "idea";
    /** テンポラリファイル：アイデア詳細 */
    private static final String IDEAITEM_TEMP_FILE_FOLDER = "ideaItem";
    /** ユーザーファイル */
    private static final String USER_FILE_FOLDER = "userfile";
    /** ユーザーファイル：アイデア詳細 */
    private static final String IDEA_ITEM_FILE_FOLDER = "ideaitem";

    /** スタティックイニシャライザー */
    static {
        DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
        dfSymbols.setGroupingSeparator('/');
        // id 5 formats as 000/000/005 and id 123456789 as 123/456/789, giving three nested
        // folders.
        df = new DecimalFormat("000,000,000", dfSymbols);
        df.setGroupingSize(3);
    }

    static {
        DIRNAMES.put(IdeaFileType.IMAGE    , "image"    );
        DIRNAMES.put(IdeaFileType.THUMBNAIL, "thumbnail");
        DIRNAMES.put(IdeaFileType.SLIDE    , "slide"    );
        DIRNAMES.put(IdeaFileType.VIDEO    , "video"    );
    };

    /**
     * アイデア内の該当ファイルが所属するフォルダのパスを取得する。
     * 
     * @param ideaId アイデアID
     * @param fileType ファイル種別
     * @return String
     */
    static String getPathByIdeaId(Long ideaId, IdeaFileType fileType) {
        // Only the int value is formatted, so ids beyond the int range wrap; a null ideaId throws
        // NullPointerException on unboxing.
        int id = ideaId.intValue();
        // A type missing from DIRNAMES gives null, which StringBuilder appends as the text "null".
        String folder = DIRNAMES.get(fileType);

        // Example: idea 42 with IMAGE gives root + userfile/000/000/042/image, with File.separator
        // between the parts. The root is appended directly before userfile, so any separator there
        // must come from the root itself.
        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(USER_FILE_FOLDER).append(File.separator)
                                  .append(((DecimalFormat) df.clone()).format(id)).append(File.separator)
                                  .append(folder).toString();
    }

    /**
     * アイデア内の該当ファイルが所属するフォルダのパスを取得する。
     * 
     * @param ideaId アイデアID
     * @return String
     */
    static String getPathByIdeaId(Long ideaId) {
        int id = ideaId.intValue();

        // The same path without the type folder: the idea's whole storage folder, which
        // IdeaFileImpl(long) and getIdeaRootPath point at.
        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(USER_FILE_FOLDER).append(File.separator)
                                  .append(((DecimalFormat) df.clone()).format(id)).toString();
    }

    /**
     * アイデア詳細内の該当ファイルが所属するフォルダのパスを取得する。
     * 
     * @param ideaId アイデアID
     * @param ideaItemId アイデアアイテムID
     * @param fileType ファイル種別
     * 
     * @return String 
     */
    static String getPathByIdeaItemId(Long ideaId, Long ideaItemId,
        IdeaFileType fileType) {

        int id = ideaId.intValue();
        String folder = DIRNAMES.get(fileType);

        // Example: idea 42, item 7, SLIDE gives root + userfile/000/000/042/ideaitem/7/slide; the
        // item id is appended unpadded, and a null item id appears as "null".
        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(USER_FILE_FOLDER).append(File.separator)
                                  .append(((DecimalFormat) df.clone()).format(id)).append(File.separator)
                                  .append(IDEA_ITEM_FILE_FOLDER).append(File.separator)
                                  .append(ideaItemId).append(File.separator)
                                  .append(folder).toString();
    }

    /**
     * アイデア詳細内の該当ファイルが所属するフォルダのパスを取得する。
     * 
     * @param ideaId アイデアID
     * @param ideaItemId アイデアアイテムID
     * 
     * @return String 
     */
    static String getPathByIdeaItemId(Long ideaId, Long ideaItemId) {
        int id = ideaId.intValue();

        // The item folder without a type subfolder, which IdeaItemFileImpl sets when it is built
        // without a file name.
        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(USER_FILE_FOLDER).append(File.separator)
                                  .append(((DecimalFormat) df.clone()).format(id)).append(File.separator)
                                  .append(IDEA_ITEM_FILE_FOLDER).append(File.separator)
                                  .append(ideaItemId).toString();

    }

    /**
     * アイデアの新規追加用ファイルが所属するフォルダのパスを取得する。
     * 
     * @param sessionId セッションID
     * 
     * @return String
     */
    static String getIdeaTempPathBySessionId(String sessionId) {

        // Temp paths are keyed by session id, not idea id, e.g. session abc gives root +
        // temp/abc/idea.
        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(TEMP_FILE_FOLDER).append(File.separator)
                                  .append(sessionId).append(File.separator)
                                  .append(IDEA_TEMP_FILE_FOLDER).toString();
    }

    /**
     * アイデア詳細の新規追加用ファイルが所属するフォルダのパスを取得する。
     * 
     * @param sessionId セッションID
     * @return String
     */
    static String getIdeaItemTempPathBySessionId(String sessionId) {

        return new StringBuilder().append(IdeaFileAccessor.getRootPath())
                                  .append(TEMP_FILE_FOLDER).append(File.separator)
                                  .append(sessionId).append(File.separator)
                                  .append(IDEAITEM_TEMP_FILE_FOLDER).toString();
    }

    /**
     * アイデアのセッション内すべてのファイルを削除します。
     * 
     * @param sessionId
     * @throws IOException
     */
    public static void deleteAllSessionTempFiles(String sessionId)
        throws IOException {
        File sessionFolder = new File(IdeaFileAccessor.getRootPath() +
                TEMP_FILE_FOLDER + File.separator + sessionId);
        // Removes temp/<session id> recursively, which takes both the idea and ideaItem temp
        // folders with it.
        FileUtils.forceDelete(sessionFolder);
    }

    /**
     * IDEAのファイルを格納しているパスを返却。
     * 
     * @param ideaId
     * @return
     */
    public static String getIdeaRootPath(long ideaId) {
        return IdeaFileUtil.getPathByIdeaId(ideaId);
    }
}
