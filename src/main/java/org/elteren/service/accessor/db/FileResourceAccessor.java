/*
 * Stores and looks up file resources attached to works, each identified by a work id and a file
 * name. merge in GenericAccessor finds an existing row through find on that pair. update then
 * copies the creation, licence, version, URL and drive fields onto it, and leaves the work id and
 * file name as they are. The public methods build their filters as strings and escape every string
 * argument through literal. Depending on the method, they return one object, a list (optionally
 * limited by an Index passed to setRange), a count or distinct work ids, or they delete the
 * matches.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.FileResource;
import org.elteren.service.entity.param.Index;

public class FileResourceAccessor extends GenericAccessor<FileResource> {

    @Override
    protected FileResource find(PersistenceManager pm, FileResource entity) {
        Query query = pm.newQuery(FileResource.class);
        // This uses the same key as findById, so merge updates a resource that has this work id
        // and file name instead of persisting a second one.
        query.setFilter("this.workId == " + entity.getWorkId() + " && this.fileName == '" + literal(entity.getFileName()) + "'");
        return uniqueObject(query);
    }

    @Override
    protected void update(FileResource target, FileResource entity) {
    	target.setCreateDate(entity.getCreateDate());
    	target.setCreatorId(entity.getCreatorId());
    	target.setLicense(entity.getLicense());
    	target.setVersion(entity.getVersion());
		target.setUrl(entity.getUrl());
		target.setDriveType(entity.getDriveType());
		target.setDriveFileId(entity.getDriveFileId());
    }

    public FileResource findById(long workId, String fileName) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.workId == " + workId + " && this.fileName == '" + literal(fileName) + "'");
        return uniqueObject(query);
    }

    public List<FileResource> findByWorkId(long workId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.workId == " + workId);
        return listGenerics(query);
    }

    public List<FileResource> findByFileName(String fileName) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.fileName == '" + literal(fileName) + "'");
        return listGenerics(query);
    }

    /**
     * Only files with this name that were created by the given user match. The Index goes to
     * setRange to limit which window of the matches is returned.
     */
    public List<FileResource> findByUserIdAndFileName(long userId, String fileName, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.fileName == '" + literal(fileName) + "' && this.creatorId == " + userId);
        query.setRange(index);
        return listGenerics(query);
    }

    public List<FileResource> findByUrl(String url, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.url == '" + literal(url) + "'");
        query.setRange(index);
        return listGenerics(query);
    }

    public List<FileResource> findByUrlStartWith(String url, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        // indexOf(...) == 0 makes this a prefix match. For example, files/ matches files/x.png but
        // not old/files/x.png.
        query.setFilter("this.url.indexOf('" + literal(url) + "') == 0");
        query.setRange(index);
        return  listGenerics(query);
    }

    public List<FileResource> findByDriveType(String driveType, Long workId, Long userId, Index index) {
    	org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
    	StringBuilder sb = new StringBuilder();
		sb.append("this.driveType == '" + literal(driveType)+"'");
    	// workId is optional. When it is null, no work clause is added and resources of every work
    	// match.
    	if(workId!=null){
    		sb.append(" && this.workId == "+workId);
    	}
		// userId is always appended. A null Long concatenates as creatorId == null.
		sb.append(" && this.creatorId == "+userId);
    	query.setFilter(sb.toString());
		query.setRange(index);
		return listGenerics(query);
    }

    /**
     * Only resources that have a URL set match. There is no other condition besides the range.
     */
    public List<FileResource> findByNotNullUrl(Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.url != null");
        query.setRange(index);
        return  listGenerics(query);
    }

    public List<Object> getWorkIdListByUrlStartWith(String url, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.url.indexOf('" + literal(url) + "') == 0");
        // Each matching work id is returned once instead of the whole entities, so listObject
        // yields raw id values.
        query.setResult("distinct this.workId");
        query.setRange(index);
        return listObject(query);
    }

    public int countByUserIdAndFileName(long userId, String fileName) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.fileName == '" + literal(fileName) + "' && this.creatorId == " + userId);
        // The result is switched to count(this), so count returns the number of matches instead of
        // loading them.
        query.setResult("count(this)");
        return count(query);
    }

    /**
     * Deletes every row with this work id and file name, and returns whatever deleteObjects
     * reports.
     */
    public boolean deleteById(long workId, String fileName) {
        org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
        query.setFilter("this.workId == " + workId
                + " && this.fileName == '" + literal(fileName) + "'");
        return deleteObjects(query);
    }

    /**
     * Deletes all resources of the work, whatever their file names.
     */
    public boolean deleteByWorkId(long workId) {
	    org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
	    query.setFilter("this.workId == " + workId);
	    return deleteObjects(query);
	}

	public List<FileResource> findByFileNames(List<String> fileNames) {
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		StringBuilder sb = new StringBuilder();

		// The first name starts the filter and each later name is joined with ||. For example, [a,
		// b] gives this.fileName == 'a' || this.fileName == 'b'. An empty list leaves the filter
		// as an empty string.
		for (String fileName : fileNames) {
			if(sb.length() == 0) {
				sb.append("this.fileName == '" + literal(fileName) + "'");
			} else {
				sb.append(" || this.fileName == '" + literal(fileName) + "'");
			}
		}

		query.setFilter(sb.toString());
		return listGenerics(query);
	}

	/**
	 * DBに登録されているファイルリソース全件を返します.
	 * このクラスで用意されている検索では存在しないようにしてください.
	 *
	 * @param index インデックス.
	 */
	public List<FileResource> getAll(Index index) {
		// No filter is set, so only the Index range limits the rows returned.
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		query.setRange(index);
		return listGenerics(query);
	}

	/**
	 * 外部ホスティングされとるファイルリソースを返します.
	 * このクラスで用意されている検索では存在しないようにしてください.
	 *
	 * @param index インデックス.
	 */
	public List<FileResource> findExternallyHostedFiles(Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		StringBuilder sb = new StringBuilder();
		// driveType is fixed to the literal external and combined with a non-null URL check.
		sb.append("this.driveType == 'external' && ");
		sb.append("this.url != null");
		query.setFilter(sb.toString());
		query.setRange(index);
		return listGenerics(query);
	}

	/**
	 * 外部ホスティングされとるファイルリソースを返します.
	 * このクラスで用意されている検索では存在しないようにしてください.
	 *
	 * @param workId 作品ID.
	 */
	public List<FileResource> findExternallyHostedFiles(long workId) {
		// This overload selects the external resources of one work and sets no range, so all of
		// them are returned.
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.driveType == 'external' && ");
		sb.append("this.workId == " + workId);
		query.setFilter(sb.toString());
		return listGenerics(query);
	}

	/**
	 * fileName、workId、driveTypeで一致するファイルリソースを検索して返します.
	 * 同名のファイル名を許可する場合に利用してください.
	 *
	 * @param fileName ファイル名.
	 * @param workId 作品ID.
	 * @param driveType ホスティング場所.
	 */
	public FileResource find(String fileName, long workId, String driveType) {
		// Unlike find(pm, entity), the drive type is part of the key here. Two resources with the
		// same name in one work but different drive types can be told apart.
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.fileName == '" + literal(fileName) + "' && ");
		sb.append("this.workId == " + workId + " && ");
		sb.append("this.driveType == '" + literal(driveType)+"'");
		query.setFilter(sb.toString());
		return uniqueObject(query);
	}

	/**
	 * ファイルURLに引数wordを含むFileResourceを検索して返します.
	 *
	 * @param word file url.
	 * @param index インデックス.
	 */
	public List<FileResource> findByUrlSubstring(String word, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(FileResource.class);
		// The word sits between .* and .* inside matches, so it acts as a regular expression; for
		// example, a.b also matches axb. literal escapes only quotes and backslashes.
		query.setFilter("this.url.matches('.*" + literal(word) + ".*')");
		query.setRange(index);
		return listGenerics(query);
	}

	/**
	 * This is the same escaping as in the other accessors: backslashes are doubled first, then
	 * single quotes are prefixed with a backslash.
	 */
	private static String literal(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
