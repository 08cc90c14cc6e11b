/*
 * Links ideas to tags and looks those link rows up from either side. merge identifies an existing
 * link by the idea id and tag id of the entity. Because update copies nothing, merging an existing
 * pair leaves it unchanged, while a new pair is persisted. The lookups use LinkQueryBuilder
 * conditions instead of hand-written filter strings.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaTagAccessor extends GenericAccessor<IdeaTag> {

	@Override
	protected IdeaTag find(PersistenceManager pm, IdeaTag entity) {
		
		Query query = pm.newQuery(IdeaTag.class);
		// getIdea() and getTag() must both be non-null here, or reading their ids throws.
		query.setFilter("idea.id == " + entity.getIdea().getId() + " && tag.id == " + entity.getTag().getId());
		
		return uniqueObject(query);
	}

	@Override
	protected void update(IdeaTag target, IdeaTag entity) {
		
	}

	public IdeaTag findById(long ideaId, long tagId) {
		
		// The builder filters on both idea.id and tag.id, so this addresses the same pair that
		// find uses.
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaTag.class);
		qb.filter().eq("idea.id", ideaId).eq("tag.id", tagId);
		
		return uniqueObject(qb.getQuery());
	}
	
	public List<IdeaTag> findByIdeaId(long ideaId) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaTag.class);
		qb.filter().eq("idea.id", ideaId);
		
		return listGenerics(qb.getQuery());
	}

	public List<IdeaTag> findByTagId(long tagId) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaTag.class);
		qb.filter().eq("tag.id", tagId);
		
		return listGenerics(qb.getQuery());
	}

	/**
	 * The idea's security level is added as a second eq condition next to the tag id.
	 */
	public List<IdeaTag> findByTagId(long tagId, SecurityLevel securityLevel) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaTag.class);
		qb.filter().eq("tag.id", tagId).eq("idea.securityLevel", securityLevel);
		
		return listGenerics(qb.getQuery());
	}

}
