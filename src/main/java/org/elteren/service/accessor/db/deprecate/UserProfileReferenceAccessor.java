/*
 * Reads and updates user profile references, entries holding author, journal, title, URL and note
 * details for a user. The find and update overrides are the GenericAccessor hooks: find locates
 * the stored record by referenceId and update copies the incoming entity's fields onto it.
 * findByUserId returns the slice of a user's references chosen by an Index, and findById fetches
 * one reference by the same referenceId key that find uses.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserProfileReference;
import org.elteren.service.entity.param.Index;

public class UserProfileReferenceAccessor extends GenericAccessor <UserProfileReference> {
	@Override
	protected UserProfileReference find (PersistenceManager pm, UserProfileReference entity) {
		Query query = pm.newQuery (UserProfileReference.class);
		query.setFilter ("this.referenceId == " + entity.getReferenceId ());
		return uniqueObject (query);
	}

	@Override
	protected void update (UserProfileReference target, UserProfileReference entity) {
		// Copies all ten fields, including referenceId and userId, not only the descriptive ones.
		target.setAuthor (entity.getAuthor ());
        target.setJournalIssue (entity.getJournalIssue ());
        target.setJournalPage (entity.getJournalPage ());
        target.setJournalTitle (entity.getJournalTitle ());
        target.setJournalVolume (entity.getJournalVolume ());
        target.setNote (entity.getNote ());
        target.setReferenceId (entity.getReferenceId ());
        target.setTitle (entity.getTitle ());
        target.setUrl (entity.getUrl ());
        target.setUserId (entity.getUserId ());
	}
	
	@SuppressWarnings("unchecked")
	public List <UserProfileReference> findByUserId (long userId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserProfileReference.class);
		query.setFilter ("this.userId == " + userId);
		// The Index sets the range, but no ordering is set here, so which records fall in a given
		// range depends on the order the datastore returns.
		query.setRange (index);
		return listGenerics (query);
	}
	
	public UserProfileReference findById (long userProfileReferenceId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (UserProfileReference.class);
		query.setFilter ("this.referenceId == " + userProfileReferenceId);
		return uniqueObject (query);
	}
	
}
