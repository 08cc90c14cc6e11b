/*
 * Creates file-related entities (work files, user files, meta files, workspaces, download count
 * files) by reflection from class names set on one registered instance. The private constructor
 * stores each new instance in the static fileAccessor field. Every static factory reads its class
 * name from that field, so an instance must exist and its setters must have been called before any
 * factory is used. Each factory loads the named class, checks it against the expected supertype
 * and calls a public constructor with a fixed signature. Reflection failures are logged and give a
 * null result. save streams input into a work file, and the root path is kept on the same
 * registered instance.
 */
package org.elteren.service.accessor.file;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.apache.log4j.Logger;
import org.elteren.service.entity.file.DownloadCountFile;
import org.elteren.service.entity.file.MetaFile;
import org.elteren.service.entity.file.UserFile;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.file.Workspace;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.FileVersion;
import org.elteren.service.util.Utils;

/**
 * ファイルアクセスクラス.
 */
public class FileAccessor {

    /** ロガー. */
    private static final Logger LOGGER = Logger.getLogger(FileAccessor.class);

    /** ファイルアクセサ. */
    private static FileAccessor fileAccessor;

    /** ルートパス. */
    private String rootPath;

    /** ワークファイルクラス. */
    private String workFileClass;

    /** メタファイルクラス. */
    private String metaFileClass;

    /** ワークスペースクラス. */
    private String workspaceClass;

    /** ユーザーファイルクラス. */
    private String userFileClass;

    /** ダウンロード数集計ファイルクラス. */
    private String downloadCountClass;

    /**
     * コンストラクタ.
     */
    private FileAccessor() {
        // Registers this instance as the one that every static method reads. If several instances
        // are built, the last one wins. Before any is built, the static methods throw
        // NullPointerException on the field access.
        fileAccessor = this;
    }

    /**
     * ワークファイルを取得する.
     * @param id ID
     * @param fileName ファイル名
     * @param fileType ファイルタイプ
     * @return ワークファイル
     */
    public static WorkFile getWorkFile(final long id, final String fileName, final FileType fileType) {
        // Delegates with FileVersion.ONE as the default, so this gives the same result as calling
        // the four-argument form with ONE.
        return getWorkFile(id, fileName, fileType, FileVersion.ONE);
    }

    /**
     * ワークファイルを取得する.
     * @param id ID
     * @param fileName ファイル名
     * @param fileType ファイルタイプ
     * @param fileVersion ファイルバージョン情報
     * @return ワークファイル
     */
    public static WorkFile getWorkFile(final long id, final String fileName,
            final FileType fileType, final FileVersion fileVersion) {
        try {
            // The class is looked up on every call and not cached. A null class name makes
            // Class.forName throw NullPointerException, and a class that is not a WorkFile subtype
            // makes asSubclass throw ClassCastException; the catch below handles neither.
            Class<? extends WorkFile> clazz = Class.forName(fileAccessor.workFileClass).asSubclass(WorkFile.class);
            // The configured class needs a public constructor taking exactly (long, String,
            // FileType, FileVersion). getConstructor finds only public constructors, so a missing
            // or non-public match ends in NoSuchMethodException and a null return.
            Constructor<? extends WorkFile> constructor = clazz.getConstructor(long.class, String.class, FileType.class, FileVersion.class);
            // InvocationTargetException here wraps any exception thrown by the target constructor
            // itself.
            return constructor.newInstance(id, fileName, fileType, fileVersion);
        } catch (InstantiationException | IllegalAccessException
                | ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalArgumentException
                | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        // Reached only after a logged failure, so callers must check for null.
        return null;
    }

    /**
     * ワークファイルを取得する.
     * @param workId ID
     * @param fileName ファイル名
     * @param fileType ファイルタイプ
     * @return ワークファイル
     */
    public static WorkFile getWorkFile(final String workId, final String fileName, final FileType fileType) {
        // Same defaulting to FileVersion.ONE as the long-id overload, but the id stays a String.
        return getWorkFile(workId, fileName, fileType, FileVersion.ONE);
    }

    /**
     * ワークファイルを取得する.
     * @param workId ID
     * @param fileName ファイル名
     * @param fileType ファイルタイプ
     * @param fileVersion ファイルバージョン情報
     * @return ワークファイル
     */
    public static WorkFile getWorkFile(final String workId, final String fileName,
            final FileType fileType, final FileVersion fileVersion) {
        try {
            Class<? extends WorkFile> clazz = Class.forName(fileAccessor.workFileClass).asSubclass(WorkFile.class);
            // Unlike the long-id overload, this one needs a (String, String, FileType,
            // FileVersion) constructor. The configured class must offer both signatures for both
            // overloads to work.
            Constructor<? extends WorkFile> constructor = clazz.getConstructor(String.class, String.class, FileType.class, FileVersion.class);
            return constructor.newInstance(workId, fileName, fileType, fileVersion);
        } catch (InstantiationException | IllegalAccessException
                | ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalArgumentException
                | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * ユーザーファイルを取得する.
     * @param userId ユーザーID
     * @param fileName ファイル名
     * @return ユーザーファイル
     */
    public static UserFile getUserFile(final long userId, final String fileName) {
        try {
            Class<? extends UserFile> clazz = Class.forName(fileAccessor.userFileClass).asSubclass(UserFile.class);
            // Needs a public (long, String) constructor on the configured user file class.
            Constructor<? extends UserFile> constructor = clazz.getConstructor(long.class, String.class);
            return constructor.newInstance(userId, fileName);
        } catch (InstantiationException | IllegalAccessException
                | ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalArgumentException
                | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * ダウンロード数集計ファイルを取得する.
     * @param date 日付
     * @return ダウンロード数集計ファイル
     */
    public static DownloadCountFile getDownloadCountFile(final Date date) {
        try {
            // Uses downloadCountClass, which has a setter but no getter. If it was never set,
            // Class.forName receives null.
            Class<? extends DownloadCountFile> clazz = Class.forName(fileAccessor.downloadCountClass).asSubclass(DownloadCountFile.class);
            Constructor<? extends DownloadCountFile> constructor = clazz.getConstructor(Date.class);
            return constructor.newInstance(date);
        } catch (InstantiationException | ClassNotFoundException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * ユーザーファイルを削除する.
     * @param userId ユーザーID
     */
    public static void deleteUserFile(final long userId) {
        try {
            Class<? extends UserFile> clazz = Class.forName(fileAccessor.userFileClass).asSubclass(UserFile.class);
            // Looks up a public method named deleteUserFile that takes one long; it may be
            // declared on the class or inherited.
            Method method = clazz.getMethod("deleteUserFile", long.class);
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method, so the call works only when deleteUserFile is static. Any failure is logged
            // and swallowed, so callers get no signal that nothing was deleted.
            method.invoke(clazz, userId);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }

    }

    /**
     * メタファイルを取得する.
     * @param fileName ファイル名
     * @param fileType ファイルタイプ
     * @return メタファイル
     */
    public static MetaFile getMetaFile(final String fileName, final FileType fileType) {
        try {
            Class<? extends MetaFile> clazz = Class.forName(fileAccessor.metaFileClass).asSubclass(MetaFile.class);
            // Needs a public (String, FileType) constructor on the configured meta file class.
            Constructor<? extends MetaFile> constructor = clazz.getConstructor(String.class, FileType.class);
            return constructor.newInstance(fileName, fileType);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * ワークスペースを取得する.
     * @param workId 作業ID
     * @return ワークスペース
     */
    public static Workspace getWorkspace(final long workId) {
        try {
            Class<? extends Workspace> clazz = Class.forName(fileAccessor.workspaceClass).asSubclass(Workspace.class);
            // Needs a public constructor taking a single long.
            Constructor<? extends Workspace> constructor = clazz.getConstructor(long.class);
            return constructor.newInstance(workId);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * ファイルを保存する.
     * @param in 入力ストリーム
     * @param workfile ワークファイル
     * @throws IOException 保存できなかった場合
     */
    public static void save(final InputStream in, final WorkFile workfile) throws IOException {
        try {
            // workfile.create() runs before any bytes are read from in, and its result is the
            // destination that Utils.write fills. A null workfile throws NullPointerException,
            // which is not caught.
            Utils.write(in, workfile.create());
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            // Rethrows after logging so callers still see the failure, unlike the factory methods,
            // which return null.
            throw e;
        }
    }

    /**
     * ルートパスを返す.
     * @return ルートパス
     */
    public static String getRootPath() {
        return fileAccessor.rootPath;
    }

    /**
     * ルートパスを設定する.
     * @param rootPath ルートパス
     */
    public void setRootPath(final String rootPath) {
        // Writes through the static field rather than this, so calling it on any instance changes
        // the registered one. The other setters change only the instance they are called on.
        fileAccessor.rootPath = rootPath;
    }

    /**
     * @return workFileClass
     */
    public String getWorkFileClass() {
        return workFileClass;
    }

    /**
     * @param workFileClass セットする workFileClass
     */
    public void setWorkFileClass(final String workFileClass) {
        // This reaches the static factories only when this instance is the one registered in
        // fileAccessor.
        this.workFileClass = workFileClass;
    }

    /**
     * @return metaFileClass
     */
    public String getMetaFileClass() {
        return metaFileClass;
    }

    /**
     * @param metaFileClass セットする metaFileClass
     */
    public void setMetaFileClass(final String metaFileClass) {
        this.metaFileClass = metaFileClass;
    }

    /**
     * @return workspaceClass
     */
    public String getWorkspaceClass() {
        return workspaceClass;
    }

    /**
     * @param workspaceClass セットする workspaceClass
     */
    public void setWorkspaceClass(final String workspaceClass) {
        this.workspaceClass = workspaceClass;
    }

    /**
     * ユーザーファイルクラスを設定する.
     * @param userFileClass ユーザーファイルクラス
     */
    public void setUserFileClass(final String userFileClass) {
        this.userFileClass = userFileClass;
    }

    /**
     * ダウンロード数集計ファイルクラスを設定する.
     * @param downloadCountClass ダウンロード数集計ファイルクラス
     */
    public void setDownloadCountClass(final String downloadCountClass) {
        this.downloadCountClass = downloadCountClass;
    }
}
