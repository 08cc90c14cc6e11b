/*
 * Reads and writes Region rows through GenericAccessor by building JDOQL filter strings by string
 * concatenation. The base class calls the find and update overrides: find locates the stored row
 * by id, and update copies name, counts and updater fields onto it. The public lookups (by id, by
 * name fragment, or all rows) build their query with getLinkQuery and run it through uniqueObject
 * or listGenerics.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.Region;

public class RegionAccessor extends GenericAccessor<Region> {

	@Override
	protected Region find(PersistenceManager pm, Region entity) {
		Query query = pm.newQuery(Region.class);
		// The id is numeric, so it is appended without quotes; the base class relies on this
		// lookup to decide which stored row update writes into.
		query.setFilter("id == " + entity.getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(Region target, Region entity) {
		target.setName(entity.getName());
		target.setDownloadCount(entity.getDownloadCount());
		target.setApplicationCount(entity.getApplicationCount());

		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}

	public Region findById(int regionId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Region.class);
		query.setFilter("id == " + regionId);

		return uniqueObject(query);
	}

	public List<Region> getListByTerm(String term) {
		org.elteren.service.entity.param.Query query = getLinkQuery(Region.class);
		// Both the stored name and the term are upper-cased so the match ignores case, and the
		// term must not be null. Dots become "\." so that "a.b" matches a literal dot, and
		// escapeLiteral then doubles that backslash so the regex still receives \. after the
		// literal is parsed.
		query.setFilter("this.name.toUpperCase().matches('.*"
				+ escapeLiteral(term.toUpperCase().replace(".", "\\.")) + ".*')");

		return listGenerics(query);
	}

	public List<Region> getAllList() {
		org.elteren.service.entity.param.Query query = getLinkQuery(Region.class);
		return listGenerics(query);
	}

	/** Escapes backslashes and single quotes so the value stays inside a quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// A null value passes through unchanged. Backslashes are doubled before quotes are
		// escaped, because otherwise the backslash added before each quote would itself be
		// doubled; for example O'Brien becomes O\'Brien.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
