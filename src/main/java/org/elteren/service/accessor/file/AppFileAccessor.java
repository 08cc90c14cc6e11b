/*
 * Keeps one root path on a single instance and lets any code read it through a static getter. The
 * constructor is private, so only the class itself or reflection can create that instance.
 */
package org.elteren.service.accessor.file;

/**
 * アプリファイルアクセスクラス.
 */
public class AppFileAccessor {

    /** アプリファイルアクセサ. */
    private static AppFileAccessor appFileAccessor;

    /** ルートパス. */
    private String rootPath;

    /**
     * コンストラクタ.
     */
    private AppFileAccessor() {
        // Each construction replaces the static reference, so getRootPath reads from whichever
        // instance was built last.
        appFileAccessor = this;
    }

    /**
     * ルートパスを返す.
     * @return ルートパス
     */
    public static String getRootPath() {
        // Throws NullPointerException if no instance has been built yet, and returns null until
        // setRootPath has been called on that instance.
        return appFileAccessor.rootPath;
    }

    /**
     * ルートパスを設定する.
     * @param rootPath ルートパス
     */
    public void setRootPath(final String rootPath) {
        this.rootPath = rootPath;
    }
}
