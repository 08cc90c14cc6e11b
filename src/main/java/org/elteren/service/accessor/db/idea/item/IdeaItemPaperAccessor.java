/*
 * Lets GenericAccessor load and update IdeaItemPaper rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The finders look a paper up by id,
 * by id within an idea, or list an idea's papers with a given status.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemPaper;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemPaperAccessor extends GenericAccessor<IdeaItemPaper> {

	/**
	 * Copies the id, idea link, description, showOrder, status and the create and update dates and
	 * user ids. It also copies the paper details: author, journal issue, page, title and volume,
	 * paper title and URL, citation and comment. Because id is copied, target takes entity's
	 * identity.
	 */
	@Override
	protected void update(IdeaItemPaper target, IdeaItemPaper entity) {
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setAuthor(entity.getAuthor());
		target.setDescription(entity.getDescription());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setJournalIssue(entity.getJournalIssue());
		target.setJournalPage(entity.getJournalPage());
		target.setJournalTitle(entity.getJournalTitle());
		target.setJournalVolume(entity.getJournalVolume());
		target.setPaperTitle(entity.getPaperTitle());
		target.setPaperUrl(entity.getPaperUrl());
		target.setCitation(entity.getCitation());
		target.setComment(entity.getComment());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
	}

	@Override
	protected IdeaItemPaper find(PersistenceManager pm, IdeaItemPaper entity) {
        Query query = pm.newQuery(IdeaItemPaper.class);
        // An entity with id 42 produces the filter "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

	/**
	 * Matches on the id alone; the overload below also requires the paper's idea link to equal
	 * ideaId, so a paper id paired with another idea does not match.
	 */
	public IdeaItemPaper findIdeaItemPaper(long ideaItemPaperId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemPaper.class);
        qb.filter()
                .eq("this.id", ideaItemPaperId);
        return uniqueObject(qb.getQuery());
    }

    public IdeaItemPaper findIdeaItemPaper(long ideaId, long ideaItemPaperId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemPaper.class);
        qb.filter()
                .eq("this.id", ideaItemPaperId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }
    
    /**
     * Lists all of the idea's papers whose status equals itemStatus, unsorted and without an Index
     * range.
     */
    public List<IdeaItemPaper> findIdeaItemPapers(long ideaId, IdeaItemStatus itemStatus) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemPaper.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        return listGenerics(qb.getQuery());
    }

}
