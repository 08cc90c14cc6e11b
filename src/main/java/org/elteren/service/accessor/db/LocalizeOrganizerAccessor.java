/*
 * Records which users organise localisation for which language, one row for each user id and
 * language code. merge matches on that pair. update copies nothing, so merging an existing pair
 * leaves it as it is, and a new pair is persisted.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.LocalizeOrganizer;

public class LocalizeOrganizerAccessor extends GenericAccessor<LocalizeOrganizer> {

	@Override
	protected LocalizeOrganizer find(PersistenceManager pm, LocalizeOrganizer entity) {
		
		Query query = pm.newQuery(LocalizeOrganizer.class);
		// The language code is escaped and quoted. A null code turns into the text null, so the
		// filter compares against 'null'.
		query.setFilter("userId == " + entity.getUserId() + " && langCode == '" + literal(entity.getLangCode()) + "'");
		
		return uniqueObject(query);
	}

	@Override
	protected void update(LocalizeOrganizer target, LocalizeOrganizer entity) {
		
	}

	/**
	 * This looks up the same user and language pair that find uses for merge.
	 */
	public LocalizeOrganizer findById(long userId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(LocalizeOrganizer.class);
        query.setFilter("userId == " + userId + " && langCode == '" + literal(langCode) + "'");
        return uniqueObject(query);
	}

	private static String literal(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
