/*
 * Reads and upserts download-history records keyed by work id and file name. The generic merge in
 * GenericAccessor calls find on its own persistence manager to look up a stored record for that
 * pair; when one exists, update copies every field of the incoming record onto it. The public
 * finders build link queries instead, and every string value passes through literal before it is
 * quoted into a filter.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.FileDownloadHistory;

/**
 * ファイルのダウンロード履歴を表すモデルのアクセッサです.
 */

public class FileDownloadHistoryAccessor
		extends
		GenericAccessor<FileDownloadHistory> {

	@Override
	protected FileDownloadHistory find(PersistenceManager pm,
			FileDownloadHistory entity) {
		Query query = pm.newQuery(FileDownloadHistory.class);
		// The file name is escaped and wrapped in single quotes. A null name is concatenated as
		// the text null, so the filter compares against 'null'.
		query.setFilter("workId == " + entity.getWorkId()
				+ " && this.filename == '" + literal(entity.getFilename()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(FileDownloadHistory target,
			FileDownloadHistory entity) {
		// The work id and file name are also copied, although find matched on them, so they keep
		// the values they already had.
		target.setWorkId(entity.getWorkId());
		target.setFilename(entity.getFilename());
		target.setIp(entity.getIp());
		target.setUseragent(entity.getUseragent());
		target.setDate(entity.getDate());
	}

	/**
	 * Only the work id is filtered here, so every file recorded for the work matches. The newest
	 * download comes first, and uniqueObject returns it.
	 */
	public FileDownloadHistory findByWorkId(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(FileDownloadHistory.class);
		query.setFilter("workId == " + id);
		query.setOrder("date descending");
		return uniqueObject(query);
	}

	/**
	 * This looks up the same pair as find, so it returns the record that merge would update for
	 * these values.
	 */
	public FileDownloadHistory findByWorkIdAndFilename(long id, String filename) {
		org.elteren.service.entity.param.Query query = getLinkQuery(FileDownloadHistory.class);
		query.setFilter("workId == " + id + " && this.filename == '" + literal(filename)
				+ "'");
		return uniqueObject(query);
	}

	/**
	 * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled a
	 * second time. For example a'b becomes a\'b, and a\b becomes a\\b.
	 */
	private static String literal(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
