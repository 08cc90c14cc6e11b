package org.elteren.service.entity.file.local;

import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.type.IdeaFileType;

/**
 * アイデア詳細アイテム関連のファイル実装です。
 */
public class IdeaItemFileImpl extends IdeaFileImpl implements IdeaItemFile {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1995618065296152516L;

    /**
     * コンストラクタです。
     *
     * @param ideaId アイデアID
     * @param ideaItemId アイデア詳細ID
     * @param fileName ファイル名
     * @param fileType ファイル種別
     */
    public IdeaItemFileImpl(long ideaId, long ideaItemId, String fileName, IdeaFileType fileType) {
        super(ideaId, fileName, fileType);
        // Replaces the idea-level path set by super with the root plus "userfile/<padded
        // ideaId>/ideaitem/<ideaItemId>/<type folder>".
        super.setFilePath(IdeaFileUtil.getPathByIdeaItemId(ideaId, ideaItemId, fileType));
    }

    /**
     * コンストラクタです。
     * @param ideaId アイデアID
     * @param ideaItemId アイデア詳細ID
     */
    public IdeaItemFileImpl(long ideaId, long ideaItemId) {
        super(ideaId);
        // Here the object stands for the item folder, so deleteDirectory removes only this item's
        // files.
        super.setFilePath(IdeaFileUtil.getPathByIdeaItemId(ideaId, ideaItemId));
    }
}
