/*
 * Handles links between applications, works and files, stored as ApplicationWorkFile rows carrying
 * appId, workId and fileName. find identifies a stored row by that triple rather than by an id,
 * and update copies only the selection flag, tag and creation date onto it. The other methods list
 * rows by application, by application and work, or by file names. They also project distinct appId
 * values for one or several works through listLong, and countApplicationByWorkId counts one of
 * those projections.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

/**
 * 作品関連の作品に紐づくファイルアクセサー
 */
public class ApplicationWorkFileAccessor extends GenericAccessor<ApplicationWorkFile> {

    /**
     * The combination of appId, workId and the escaped fileName selects the row; the entity's id
     * is not used.
     */
    @Override
    protected ApplicationWorkFile find(PersistenceManager pm, ApplicationWorkFile entity) {
        Query query = pm.newQuery(ApplicationWorkFile.class);
        query.setFilter(
                "appId == " + entity.getAppId() +
                        " && workId == " + entity.getWorkId() +
                        " && fileName == '" + escapeLiteral(entity.getFileName()) + "'"
        );
        return uniqueObject(query);
    }

    /**
     * appId, workId and fileName are not copied, since they are the fields find matched on.
     */
    @Override
    protected void update(ApplicationWorkFile target, ApplicationWorkFile entity) {
        target.setSelectFlag(entity.isSelectFlag());
        target.setTag(entity.getTag());
        target.setCreateDate(entity.getCreateDate());
    }

    /**
     * Doubles backslashes before escaping quotes, so it's becomes it\'s without the new backslash
     * being doubled. Null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public List<ApplicationWorkFile> getWorkFileListByAppId(long appId) {
        // Caps the result at Index.DEFAULT_MAXIMUM_LIMIT rows rather than leaving the range open.
        Index index = new Index(Index.DEFAULT_MAXIMUM_LIMIT);
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        query.setFilter("appId == " + appId);
        query.setRange(index);
        return listGenerics(query);
    }

    public List<ApplicationWorkFile> getWorkFileListByAppId(long appId, String sortingField, SortOrder sortOrder, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        query.setFilter(
                "appId == " + appId
        );

        query.setRange(index);

        StringBuilder sortString = new StringBuilder();
        // The sorting field is inlined exactly as given, with no this. prefix and no escaping.
        sortString.append(sortingField).append(" ").append(sortOrder.getOrder());
        query.setOrder(sortString.toString());

        return listGenerics(query);
    }

    public List<ApplicationWorkFile> getWorkFileListByAppId(long appId, boolean isSelected, String sortingField, SortOrder sortOrder, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);

        StringBuilder filter = new StringBuilder();
        filter.append("appId == " + appId);
        // String concatenation renders the boolean as true or false in the filter text.
        filter.append("&& selectFlag == " + isSelected);

        query.setFilter(filter.toString());
        query.setRange(index);

        StringBuilder sortString = new StringBuilder();
        sortString.append(sortingField).append(" ").append(sortOrder.getOrder());
        query.setOrder(sortString.toString());
        return listGenerics(query);
    }

    public List<ApplicationWorkFile> getWorkFileListByAppIdAndWorkId(long appId, long workId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        query.setFilter("appId == " + appId + " && workId == " + workId);

        return listGenerics(query);
    }

    /**
     * workIdに紐づくappIdの一覧を重複なしで取得する
     *
     * @param workId workId
     * @param index  取得件数
     * @return
     */
    public List<Long> getApplicationIdListByWorkId(long workId, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        query.setFilter("workId == " + workId);
        // Projects only appId, with distinct, so each application appears once even if it holds
        // several files of the work. For example, three files of work 5 in app 9 yield [9].
        query.setResult("distinct appId");
        query.setRange(index);

        return listLong(query);
    }

    /**
     * workIdに紐づくappIdの一覧を重複なしで取得する
     *
     * @param workId workId
     * @param index  取得件数
     * @return
     */
    public List<Long> getApplicationIdListByWorkId(long workId, String sortingField, SortOrder sortOrder, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        query.setFilter("workId == " + workId);
        query.setResult("distinct appId");
        query.setRange(index);

        StringBuilder sortString = new StringBuilder();
        sortString.append(sortingField).append(" ").append(sortOrder.getOrder());
        query.setOrder(sortString.toString());

        return listLong(query);
    }

    /**
     * workIdの一覧に紐づくappIdの一覧を重複なしで取得する
     *
     * @param workIdList workIdの一覧
     * @param index      取得件数
     * @return
     */
    public List<Long> getApplicationIdListByWorkIdList(List<Long> workIdList, Index index) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);

        // 作品一覧が0の場合は空で返す
        if (workIdList.size() > 0) {

            // Joins the ids with || inside one pair of parentheses, so [3, 8] gives (workId == 3
            // || workId == 8). An empty list skips the query and returns a new empty list, while a
            // null list throws at size().
            StringBuilder filter = new StringBuilder();
            for (Long workId : workIdList) {
                if (filter.length() == 0) {
                    filter.append("(workId == " + workId.toString());
                } else {
                    filter.append(" || workId == " + workId.toString());
                }
            }
            filter.append(")");

            query.setFilter(filter.toString());
            query.setResult("distinct appId");
            query.setRange(index);

            return listLong(query);
        } else {
            return new ArrayList<Long>();
        }
    }

    /**
     * Counts distinct applications by fetching at most Index.DEFAULT_MAXIMUM_LIMIT of them, so the
     * count never exceeds that limit.
     */
    public int countApplicationByWorkId(long workId) {
        Index index = new Index(Index.DEFAULT_MAXIMUM_LIMIT);
        List<Long> ApplicationIds = getApplicationIdListByWorkId(workId, index);
        return ApplicationIds.size();
    }

    public List<ApplicationWorkFile> findByFilesNames(List<String> fileNames, Index index) {
        // An empty name list returns an empty list without querying. Otherwise each escaped name
        // is OR-ed in, so a and b give fileName == 'a' || fileName == 'b'.
        if (fileNames.isEmpty()) {
            return new ArrayList<ApplicationWorkFile>();
        }
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);

        String filterString = null;

        for (String fileName : fileNames) {
            if (filterString == null) {
                filterString = "fileName == '" + escapeLiteral(fileName) + "'";
            } else {
                filterString = filterString + " || " + "fileName == '" + escapeLiteral(fileName) + "'";
            }
        }

        query.setFilter(filterString);
        query.setRange(index);

        return listGenerics(query);
    }

    public List<ApplicationWorkFile> getApplicationWorkFileList(Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWorkFile.class);
        // Keeps only rows whose workId is greater than zero.
        query.setFilter("this.workId > 0");
        query.setRange(index);

        return listGenerics(query);
    }
}
