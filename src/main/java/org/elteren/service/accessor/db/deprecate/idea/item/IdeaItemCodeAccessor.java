/*
 * Reads and updates IdeaItemCode records, idea items that also hold a code segment. update copies
 * the shared item fields plus the code segment onto a stored record, and find locates that record
 * by id for GenericAccessor. The two findIdeaItemCode overloads fetch one record by id alone or by
 * id within a given idea.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemCode;

public class IdeaItemCodeAccessor extends GenericAccessor <IdeaItemCode> {

	@Override
	protected void update (IdeaItemCode target, IdeaItemCode entity) {
		target.setCreateDate (entity.getCreateDate ());
		target.setCreatorId (entity.getCreatorId ());
		target.setDescription (entity.getDescription ());
		target.setId (entity.getId ());
		target.setIdea (entity.getIdea ());
		target.setShowOrder (entity.getShowOrder ());
		target.setStatus (entity.getStatus ());
		target.setUpdateDate (entity.getUpdateDate ());
		target.setUpdatorId (entity.getUpdatorId ());
		// codeSegment is the one field beyond the set that IdeaItemAccessor.update copies.
		target.setCodeSegment (entity.getCodeSegment ());
	}

	@Override
	protected IdeaItemCode find (PersistenceManager pm, IdeaItemCode entity) {
		Query query = pm.newQuery (IdeaItemCode.class);
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject (query);
	}
	
	public IdeaItemCode findIdeaItemCode (long itemCodeId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemCode.class);
		query.setFilter ("id == " + itemCodeId + "");
		return uniqueObject (query);
	}
	
	public IdeaItemCode findIdeaItemCode (long ideaId, long ideaItemCodeId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemCode.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		// The unqualified id and this.idea.id both refer to the candidate record, so a match must
		// have this id and belong to ideaId.
		sb.append ("id == " + ideaItemCodeId + "");
		query.setFilter (sb.toString ());
		return uniqueObject (query);
	}
}
