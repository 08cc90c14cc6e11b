/*
 * Reads, updates and deletes app-to-tag link rows keyed by the pair appId and tagId. The
 * overridden find and update let the inherited GenericAccessor locate a stored row by that pair
 * and copy only securityLevel and updateDate onto it. The public finders build a JDOQL filter
 * string on the param Query returned by getLinkQuery and may add a range from Index or an order
 * from SortOrder. They then pass it to the inherited uniqueObject, listGenerics, listObject,
 * deleteObjects or count helper.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

public class ApplicationAppTagAccessor extends GenericAccessor<ApplicationAppTag> {

	@Override
	protected ApplicationAppTag find(PersistenceManager pm,
			ApplicationAppTag obj) {
		// Matches on both ids, so the pair is expected to identify at most one row for
		// uniqueObject.
		Query query = pm.newQuery(ApplicationAppTag.class);
		query.setFilter("appId == " + obj.getAppId()
				+ " && tagId == " + obj.getTagId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationAppTag updatingObj,
			ApplicationAppTag obj) {
		// Only these two fields are copied; appId and tagId stay as found because they form the
		// lookup key.
		updatingObj.setSecurityLevel(obj.getSecurityLevel());
		updatingObj.setUpdateDate(obj.getUpdateDate());
	}

	public ApplicationAppTag findById(long appId, long tagId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("appId == " + appId
				+ " && tagId == " + tagId);
		return uniqueObject(query);
	}

	public List<ApplicationAppTag> findByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}

	public boolean deleteByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("appId == " + appId);
		return deleteObjects(query);
	}

	public List<ApplicationAppTag> findByTagId(long tagId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("tagId == " + tagId);
		query.setRange(index);
		return listGenerics(query);
	}

	public List<Object> getDistinctTagIdBySecurityLevel(String securityLevel,
			Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("this.securityLevel == '" + securityLevel + "'");
		// The result is the tagId column rather than entities, so listObject yields raw values,
		// one per distinct tag in the range.
		query.setResult("distinct tagId");
		query.setRange(index);
		return listObject(query);
	}

	public List<ApplicationAppTag> findByTagIds(List<Long> tagIds,
			SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		// A null or empty tagIds returns null, not an empty list, and no query runs; sortOrder is
		// read only when there are ids.
		if (tagIds != null && tagIds.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			for (int i = 0; i < tagIds.size(); i++) {
				if (i > 0) {
					sb.append(" || ");
				}
				// For tagIds [3, 7] the finished filter is (this.tagId == 3 || this.tagId == 7).
				sb.append("this.tagId == " + tagIds.get(i));
			}
			sb.append(")");
			query.setFilter(sb.toString());
			query.setOrder("this.updateDate " + sortOrder.getOrder());
			query.setRange(index);
			return listGenerics(query);
		}
		return null;
	}

	@Deprecated
	public int getAppCountByTagId(long tagId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAppTag.class);
		query.setFilter("this.tagId == " + tagId);
		// Counts the appId values of every row carrying this tag.
		query.setResult("count(this.appId)");
		return count(query);
	}

}
