package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationWorkFile;
import org.elteren.service.entity.param.Index;

/**
 * 应用与数据关联表。
 */
public class DeleteApplicationWorkFileAccessor extends
		GenericAccessor<DeleteApplicationWorkFile> {
	@Override
	protected DeleteApplicationWorkFile find(PersistenceManager pm, DeleteApplicationWorkFile entity) {
		Query query = pm.newQuery(DeleteApplicationWorkFile.class);
		query.setFilter("appId == " + entity.getAppId() + " && workId == " + entity.getWorkId() + " && fileName == '" + escapeLiteral(entity.getFileName()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationWorkFile target, DeleteApplicationWorkFile entity) {
		target.setSelectFlag(entity.isSelectFlag());
		target.setCreateDate(entity.getCreateDate());
	}

	/**
	 * 根据 appId 获取所有 数据信息
	 * @param appId
	 * @return
	 */
	public List<DeleteApplicationWorkFile> getWorkFileListByAppId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationWorkFile.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}

	/**
	 * 根据 appId 和 workId 获取 DeleteApplicationWorkFile 对象列表
	 * @param appId
	 * @param workId
	 * @return
	 */
	public List<DeleteApplicationWorkFile> getWorkFileListByAppIdAndWorkId(long appId, long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationWorkFile.class);
		query.setFilter("appId == " + appId + " && workId == " + workId);
		return listGenerics(query);
	}

	/**
	 * 根据 workId 获取所有使用或关联的所有应用 Id 集合(去除相同appId)
	 * @param workId
	 * @param index
	 * @return
	 */
	public List<Object> getApplicationIdListByWorkId(long workId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationWorkFile.class);
		query.setFilter("workId == " + workId);
		query.setResult("distinct appId");
		query.setRange(index);
		return listObject(query);
	}

	/**
	 * 根据 workId 获取数据使用和关联到应用的数量（最多统计1000条）
	 * @param workId
	 * @return
	 */
	public int countApplicationByWorkId(long workId) {
		Index index = new Index(Index.DEFAULT_MAXIMUM_LIMIT);
		List<Object> list = getApplicationIdListByWorkId(workId, index);
		return list.size();
	}

	/** Escapes backslashes and single quotes so the value stays inside a JDOQL string literal. */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
