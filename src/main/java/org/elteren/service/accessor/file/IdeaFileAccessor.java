/*
 * Keeps one root path on a single instance and lets any code read it through a static getter. The
 * constructor is private, so only the class itself or reflection can create that instance.
 */
package org.elteren.service.accessor.file;

/**
 * アイデアファイルアクセスクラス.
 */
public class IdeaFileAccessor {

    /** アイデアファイルアクセサ. */
    private static IdeaFileAccessor ideaFileAccessor;

    /** ルートパス. */
    private String rootPath;

    /**
     * コンストラクタ.
     */
    private IdeaFileAccessor() {
        // Each construction replaces the static reference, so getRootPath reads from whichever
        // instance was built last.
        ideaFileAccessor = this;
    }

    /**
     * ルートパスを返す.
     * @return ルートパス
     */
    public static String getRootPath() {
        // Throws NullPointerException if no instance has been built yet, and returns null until
        // setRootPath has been called on that instance.
        return ideaFileAccessor.rootPath;
    }

    /**
     * ルートパスを設定する.
     * @param rootPath ルートパス
     */
    public void setRootPath(final String rootPath) {
        this.rootPath = rootPath;
    }
}
