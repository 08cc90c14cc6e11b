/*
 * Reads and writes UserProfileReference rows through JDO on behalf of the generic accessor base
 * class. find locates a stored row by referenceId, and update copies every field of an incoming
 * entity onto that row. The two public lookups build LinkQueryBuilder queries: one lists a user's
 * references one page at a time, and the other fetches a single reference by id.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.UserProfileReference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.util.query.LinkQueryBuilder;

public class UserProfileReferenceAccessor extends GenericAccessor<UserProfileReference> {

	@Override
	protected UserProfileReference find(PersistenceManager pm, UserProfileReference entity) {
		Query query = pm.newQuery(UserProfileReference.class);
		// The reference id is joined straight into the JDOQL filter text, so the match rests on
		// that one key; findById below builds the same match through the builder instead.
		query.setFilter("this.referenceId == " + entity.getReferenceId());
		return uniqueObject(query);
	}

	@Override
	protected void update(UserProfileReference target, UserProfileReference entity) {
		target.setAuthor(entity.getAuthor());
		target.setJournalIssue(entity.getJournalIssue());
		target.setJournalPage(entity.getJournalPage());
		target.setJournalTitle(entity.getJournalTitle());
		target.setJournalVolume(entity.getJournalVolume());
		target.setNote(entity.getNote());
		target.setReferenceId(entity.getReferenceId());
		target.setTitle(entity.getTitle());
		target.setUrl(entity.getUrl());
		target.setUserId(entity.getUserId());
	}
	
	public List<UserProfileReference> findByUserId(long userId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserProfileReference.class);
		qb.filter().eq("this.userId", userId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
}

	public UserProfileReference findById(long userProfileReferenceId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserProfileReference.class);
		qb.filter().eq("this.referenceId", userProfileReferenceId);
		return uniqueObject(qb.getQuery());
}

}
