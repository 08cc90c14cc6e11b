/*
 * Reads and updates IdeaItemPaper records, idea items describing a paper with its journal details,
 * citation and comment. update copies the shared item fields and the paper fields onto a stored
 * record, and find locates that record by id for GenericAccessor. The findIdeaItemPaper overloads
 * fetch one paper by id alone or by id within a given idea.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemPaper;

public class IdeaItemPaperAccessor extends GenericAccessor <IdeaItemPaper> {

	@Override
    protected void update (IdeaItemPaper target, IdeaItemPaper entity) {
		// Besides the shared item fields, copies the journal issue, page, title and volume, the
		// paper title and URL, the author, the citation and the comment.
		target.setId (entity.getId ());
    	target.setIdea (entity.getIdea ());
    	target.setAuthor (entity.getAuthor ());
    	target.setDescription (entity.getDescription ());
    	target.setShowOrder (entity.getShowOrder ());
    	target.setStatus (entity.getStatus ());
    	target.setJournalIssue (entity.getJournalIssue ());
    	target.setJournalPage (entity.getJournalPage ());
    	target.setJournalTitle (entity.getJournalTitle ());
    	target.setJournalVolume (entity.getJournalVolume ());
    	target.setPaperTitle (entity.getPaperTitle ());
    	target.setPaperUrl (entity.getPaperUrl ());
    	target.setCitation (entity.getCitation ());
    	target.setComment (entity.getComment ());
    	target.setCreateDate (entity.getCreateDate ());
    	target.setCreatorId (entity.getCreatorId ());
    	target.setUpdateDate (entity.getUpdateDate ());
    	target.setUpdatorId (entity.getUpdatorId ());
    }
	
    @Override
    protected IdeaItemPaper find (PersistenceManager pm, IdeaItemPaper entity) {
    	Query query = pm.newQuery (IdeaItemPaper.class);
    	// Matches on id alone, so the record found here may belong to any idea.
    	query.setFilter("id == " + entity.getId() + "");
    	return uniqueObject (query);
    }
    
	public IdeaItemPaper findIdeaItemPaper (long ideaItemPaperId) {
    	org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemPaper.class);
    	// Same id-only filter as find, built on a link query instead of a PersistenceManager
    	// query.
    	query.setFilter ("id == " + ideaItemPaperId + "");
    	return uniqueObject (query);
    }
    
    public IdeaItemPaper findIdeaItemPaper (long ideaId, long ideaItemPaperId) {
    	org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemPaper.class);
    	StringBuilder sb = new StringBuilder ();
    	sb.append ("this.idea.id == " + ideaId + " && ");
    	// Adding the idea condition means a paper id paired with the wrong idea yields no match.
    	sb.append ("id == " + ideaItemPaperId + "");
    	query.setFilter (sb.toString ());
    	return uniqueObject (query);
    }
}
