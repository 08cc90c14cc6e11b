/*
 * Stores application asset images keyed by file name and looks them up by that name or by owning
 * appId; the overridden find and update let the inherited GenericAccessor match a stored row on
 * fileName and copy appId and image onto it.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationAsset;

public class ApplicationAssetAccessor extends GenericAccessor<ApplicationAsset> {

	@Override
	protected ApplicationAsset find(PersistenceManager pm, ApplicationAsset obj) {
		Query query = pm.newQuery(ApplicationAsset.class);
		// The file name sits inside single quotes in the filter, so it goes through escapeLiteral
		// first.
		query.setFilter("fileName == '" + escapeLiteral(obj.getFileName())+"'");
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationAsset updatingObj, ApplicationAsset obj) {
		updatingObj.setAppId(obj.getAppId());
		updatingObj.setImage(obj.getImage());
	}
	
	public ApplicationAsset findByFileName(String filename) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAsset.class);
		query.setFilter("fileName == '" + escapeLiteral(filename) + "'");
		return uniqueObject(query);
	}
	
	public List<ApplicationAsset> findByAppId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAsset.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	} 

	/** Escapes backslashes and single quotes so the value stays inside a quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added in front of
		// each quote is not doubled again; a'b becomes a\'b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
