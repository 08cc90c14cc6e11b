/*
 * Runs JDO queries that select Idea entities by visibility, creator, accepted collaborator, liked
 * status, category tag, city tag, linked idea items and event or grant dates. Each public method
 * gets a new LinkQueryBuilder from getLinkQueryBuilber, adds filter conditions, then usually adds
 * a sort on "this." plus the caller's field and a range from Index. It runs the query through
 * listGenerics, or through count after setResult("count(this)"). The private append helpers and
 * the two getLinkQueryBuilderForAuthorizedIdeasByCategory builders write onto that same builder,
 * declaring query variables and, for the date helpers, the "oDate" parameter. Because of this,
 * each public method combines helpers whose variable names do not clash and calls at most one date
 * helper.
 */
package org.elteren.service.accessor.db.idea;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.db.idea.IdeaTagType;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.CollaboratorStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.TagCategory;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.LinkQueryDeclareType;
import org.elteren.service.util.query.filter.FilterRestriction;

/**
 * Idea accessor on top of GenericAccessor: the two overrides supply how one Idea is copied and
 * looked up, and every other method is a read-only query over Idea that adds no state of its own.
 */
public class IdeaAccessor extends GenericAccessor<Idea> {

	/**
	 * Copies each listed field from entity onto target, including the id, so target ends up
	 * mirroring entity for these columns; fields not named here are left untouched on target.
	 */
	@Override
	protected void update(Idea target, Idea entity) {
		target.setId(entity.getId());
		target.setImageFileName(entity.getImageFileName());
		target.setPopularity(entity.getPopularity());
		target.setLikeCount(entity.getLikeCount());
		target.setEventDate(entity.getEventDate());
		target.setGrantStartDate(entity.getGrantStartDate());
		target.setGrantEndDate(entity.getGrantEndDate());
		target.setGrantOccasion(entity.getGrantOccasion());
		target.setGrantUpperLimit(entity.getGrantUpperLimit());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		// The idea-item list is the one field guarded against null: an entity without items keeps
		// target's existing items instead of clearing them, while every other field, null or not,
		// overwrites target's value.
		if(entity.getIdeaItems()!=null){
			target.setIdeaItems(entity.getIdeaItems());
		}
		target.setSecurityLevel(entity.getSecurityLevel());
	}

	/**
	 * Looks up the stored Idea with the same id as entity. uniqueObject expects at most one match.
	 */
	@Override
	protected Idea find(PersistenceManager pm, Idea entity) {
		Query query = pm.newQuery(Idea.class);
		// The numeric id is written straight into the JDOQL filter text, so an id of 42 yields the
		// filter "id == 42"; the trailing empty string adds nothing to the result.
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	/**
	 * Shared executor for builder-based queries: a null builder returns a new empty list without
	 * querying, and otherwise the parameter map decides which inherited listGenerics overload
	 * runs.
	 */
	protected List<Idea> listGenerics(LinkQueryBuilder qb) {
		if (qb != null){
			// Builders with no declared parameters, which means no date helper was applied, take
			// the query-only overload; those carrying "oDate" must pass their map so the parameter
			// gets bound.
			if (qb.getParameterMap().isEmpty()){
				return listGenerics(qb.getQuery());
			}else{
				return listGenerics(qb.getQuery(), qb.getParameterMap());
			}
		}else{
			return new ArrayList<Idea>();
		}
	}

	/**
	 * Matches on this.id through the builder rather than the string filter used by find, and
	 * returns the single result from uniqueObject.
	 */
	public Idea findIdea(long id){
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}
	
	public List<Idea> findAllIdeas(String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		// sortField is a bare field name that gets the "this." prefix here, so passing
		// "createDate" sorts by this.createDate; a name that is not an Idea field fails only when
		// the query runs.
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
    /**
     * Same as the unfiltered listing above, but keeps only ideas whose securityLevel equals the
     * given level before sorting and applying the Index range.
     */
    public List<Idea> findAllIdeas(SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
        qb.filter().eq("this.securityLevel", securityLevel);
        qb.addSort("this." + sortField, order);
        qb.setRange(index);
        return this.listGenerics(qb);
    }
    
	/**
	 * Public-only view of a user's own ideas: it forwards SecurityLevel.PUBLIC to the
	 * three-argument variant below.
	 */
	public List<Idea> findUserPublicIdeas(long userId, String sortField, SortOrder order,
			Index index) {
		return findUserCreatedIdeas(userId, SecurityLevel.PUBLIC, sortField, order, index);
	}
	
	/**
	 * Forwards a null security level to the variant below; the result therefore depends on how the
	 * builder's eq treats a null value.
	 */
	public List<Idea> findUserCreatedIdeas(long userId, String sortField, SortOrder order,
			Index index) {
		return findUserCreatedIdeas(userId, null, sortField, order, index);
	}
    
    public List<Idea> findUserCreatedIdeas(long userId, SecurityLevel securityLevel, String sortField, SortOrder order,
            Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
        // Chains the creatorId match with the securityLevel match on the same filter call, so the
        // query selects ideas created by userId at that level.
        qb.filter().eq("this.creatorId", userId).eq("this.securityLevel", securityLevel);
        qb.addSort("this." + sortField, order);
        qb.setRange(index);
        return this.listGenerics(qb);
    }
	
    /**
     * Public-only form of the collaborated-ideas query; it forwards SecurityLevel.PUBLIC.
     */
    public List<Idea> findUserCollaboratedPublicIdeas(long userId, String sortField, SortOrder order, Index index) {
        return findUserCollaboratedIdeas(userId, SecurityLevel.PUBLIC, sortField, order, index);
    }
    
	/**
	 * Forwards a null security level, with the same dependence on how eq handles null as the
	 * created-ideas overload.
	 */
	public List<Idea> findUserCollaboratedIdeas(long userId, String sortField, SortOrder order, Index index) {
        return findUserCollaboratedIdeas(userId, null, sortField, order, index);
    }
    
    public List<Idea> findUserCollaboratedIdeas(long userId, SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
        // Declares the IdeaUser variable "c", which the contains test below binds to one element
        // of this.collaborators.
        qb.declare(IdeaUser.class, "c");
        // An idea qualifies only when one collaborator entry both belongs to userId and has ACCEPT
        // status; pending or other statuses are excluded, and ideas the user merely created are
        // not matched here.
        qb.filter().contains("this.collaborators", "c").eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
        qb.filter().eq("this.securityLevel", securityLevel);
        qb.addSort("this." + sortField, order);
        qb.setRange(index);
        return this.listGenerics(qb);
    }

	/**
	 * Security level first, then the created-or-collaborated access test for userId, then category
	 * tags; the three helpers declare the distinct variables "iu" and "ideaTag", so they can share
	 * the builder.
	 */
	public List<Idea> findUserCreatedAndCollaboratedIdeasByCategory(long userId, List<CategoryType> categoryTypes,
			SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Same as the overload above without the security-level condition, so the access and category
	 * tests alone select the ideas.
	 */
	public List<Idea> findUserCreatedAndCollaboratedIdeasByCategory(long userId, List<CategoryType> categoryTypes,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Count variant of the category listing: it builds the same filters, but
	 * setResult("count(this)") replaces sort and range, so the whole match set is counted.
	 */
	public int findUserCreatedAndCollaboratedIdeasCountByCategory(long userId, List<CategoryType> categoryTypes,
			SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// The result clause turns the query into a single count, which the inherited count method
		// returns as an int.
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}

	/**
	 * Count counterpart of the level-free category listing, with the same access and category
	 * filters.
	 */
	public int findUserCreatedAndCollaboratedIdeasCountByCategory(long userId, List<CategoryType> categoryTypes) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}
	
	/**
	 * Listing seen from a viewer: appendAndUserCreatedAndCollaboratedAccessFiltering with both ids
	 * links the profile owner userId to the logged-in loginUserId, then category tags narrow the
	 * result.
	 */
	public List<Idea> findUserCreatedAndCollaboratedIdeasByCategory(long userId, long loginUserId, List<CategoryType> categoryTypes,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	/**
	 * Count counterpart of the viewer-based category listing; it applies the same two helpers and
	 * counts instead of sorting.
	 */
	public int findUserCreatedAndCollaboratedIdeasCountByCategory(long userId, long loginUserId, List<CategoryType> categoryTypes) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}
	
	/**
	 * Upcoming-event listing for a user's own and collaborated ideas at one security level: the
	 * category list holds only EVENT, and appendAndEventDateFiltering keeps events on or after
	 * date.
	 */
	public List<Idea> findUserCreatedAndCollaboratedEventIdeas(long userId, Date date, SecurityLevel securityLevel,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		// A one-element list is built because appendAndCategoryTypeFiltering takes a list of
		// categories and turns each into a tag name.
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.EVENT);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// Adds the "oDate" parameter, so listGenerics later sees a non-empty parameter map and
		// binds date through the parameter overload.
		appendAndEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Same upcoming-event query as above without the security-level condition.
	 */
	public List<Idea> findUserCreatedAndCollaboratedEventIdeas(long userId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Viewer-based upcoming-event query: the two-id access helper replaces the single-user one,
	 * and the event tag and date filters follow.
	 */
	public List<Idea> findUserCreatedAndCollaboratedEventIdeas(long userId, long loginUserId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Past-event listing at one security level: the same filters as the upcoming version, except
	 * appendAndPastEventDateFiltering keeps events strictly before date.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastEventIdeas(long userId, Date date, SecurityLevel securityLevel,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.EVENT);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPastEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Past-event listing without the security-level condition.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastEventIdeas(long userId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPastEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Viewer-based past-event listing, using the two-id access helper.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastEventIdeas(long userId, long loginUserId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPastEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Open-grant listing at one security level: category GRANT, access for userId, and
	 * appendAndGrantDateFiltering keeps grants whose end date is on or after date or is unset.
	 */
	public List<Idea> findUserCreatedAndCollaboratedGrantIdeas(long userId, Date date, SecurityLevel securityLevel,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// Since the grant window is tested on grantEndDate alone, a grant whose start date is
		// later than date still counts as open here.
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Open-grant listing without the security-level condition.
	 */
	public List<Idea> findUserCreatedAndCollaboratedGrantIdeas(long userId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Viewer-based open-grant listing, using the two-id access helper.
	 */
	public List<Idea> findUserCreatedAndCollaboratedGrantIdeas(long userId, long loginUserId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Closed-grant listing at one security level: appendAndPastGrantDateFiltering keeps grants
	 * whose end date is before date.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastGrantIdeas(long userId, Date date, SecurityLevel securityLevel,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		qb.filter().eq("this.securityLevel", securityLevel);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// That helper has no isNull branch, so grants without an end date never appear in the past
		// listings; they show up only in the open listings.
		appendAndPastGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Closed-grant listing without the security-level condition.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastGrantIdeas(long userId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPastGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Viewer-based closed-grant listing, using the two-id access helper.
	 */
	public List<Idea> findUserCreatedAndCollaboratedPastGrantIdeas(long userId, long loginUserId, Date date,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPastGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	

	/**
	 * Restricts to the supplied idea ids, then to the GRANT category and to grants still open at
	 * date; the id list is passed to in() without the null or empty check that findByIds makes.
	 */
	public List<Idea> findGrantIdeasByIdeaIdList(List<Long> ideaIdList, Date date, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
        qb.filter().in("this.id", ideaIdList);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Like the method above, but applies no date window, so both open and closed grants among the
	 * ids are returned.
	 */
	public List<Idea> findAllGrantIdeasByIdeaIdList(List<Long> ideaIdList, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
        qb.filter().in("this.id", ideaIdList);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Grant ideas among the given ids that are also PUBLIC, chained on the same filter call as the
	 * id test; no date window is applied.
	 */
	public List<Idea> findPublicGrantIdeasByIdeaIdList(List<Long> ideaIdList, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
        qb.filter().in("this.id", ideaIdList).eq("this.securityLevel", SecurityLevel.PUBLIC);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Public grant ideas among the ids that are still open at date.
	 */
	public List<Idea> findPublicGrantIdeasByIdeaIdList(List<Long> ideaIdList, Date date, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
        qb.filter().in("this.id", ideaIdList).eq("this.securityLevel", SecurityLevel.PUBLIC);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Grant ideas among the ids that userId may see: public ones, those userId created, or those
	 * where userId is an accepted collaborator; no date window is applied.
	 */
	public List<Idea> findUserGrantIdeasByIdeaIdList(List<Long> ideaIdList, long userId, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
        qb.filter().in("this.id", ideaIdList);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Same visibility rule as above, plus the open-grant window at date.
	 */
	public List<Idea> findUserGrantIdeasByIdeaIdList(List<Long> ideaIdList, long userId, Date date, String sortField,
			SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
		qb.filter().in("this.id", ideaIdList);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

    /**
     * Every idea created by userId or collaborated on with ACCEPT status, with no category or
     * level filter.
     */
    public List<Idea> getUserCreatedAndCollaboratedIdeaList(long userId, String sortField, SortOrder order, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
        appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId);
        qb.addSort("this." + sortField, order);
        qb.setRange(index);
        return this.listGenerics(qb);
    }
    
    /**
     * Viewer-based form of the list above: visibility comes from the two-id helper linking userId
     * and loginUserId.
     */
    public List<Idea> getUserCreatedAndCollaboratedIdeaList(long userId, long loginUserId, String sortField, SortOrder order, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
        appendAndUserCreatedAndCollaboratedAccessFiltering(qb, userId, loginUserId);
        qb.addSort("this." + sortField, order);
        qb.setRange(index);
        return this.listGenerics(qb);
    }
	
    /**
     * Incremental fetch of public ideas: with lastId 120, only ids 121 and higher match, so a
     * caller can pass the highest id it already holds.
     */
    public List<Idea> getAuthorizedLatestIdeaList(long lastId, String sortField, SortOrder sortOrder, Index index) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
    	qb.filter().gt("this.id", lastId).eq("this.securityLevel", SecurityLevel.PUBLIC);
    	qb.addSort("this."+sortField, sortOrder);
    	qb.setRange(index);
    	return this.listGenerics(qb);
    }
    
	/**
	 * Anonymous listing: it passes null for both user and tag, so getUserAuthorizedIdeaList adds
	 * only the public branch and no tag test.
	 */
	public List<Idea> getAuthorizedIdeaList(String sortField, SortOrder order,
			Index index) {
		return getUserAuthorizedIdeaList(null, null, sortField, order, index);
	}
	
	/**
	 * Anonymous listing limited to ideas carrying the tag with tagId.
	 */
	public List<Idea> getAuthorizedIdeaList(Long tagId, String sortField, SortOrder order, Index index) {
		return getUserAuthorizedIdeaList(null, tagId, sortField, order, index);
	}
	
	/**
	 * Anonymous category listing: the null userId means the shared builder adds no creator or
	 * collaborator branches.
	 */
	public List<Idea> findAuthorizedIdeasByCategory(CategoryType categoryType, String sortField, SortOrder order,
			Index index){
		return findAuthorizedIdeasByCategory(null, categoryType, sortField, order, index);
	}
	
	/**
	 * Anonymous listing limited to one category and one city tag.
	 */
	public List<Idea> findAuthorizedIdeasByCategoryAndCity(CategoryType categoryType, long cityTagId, String sortField, SortOrder order,
			Index index){
		return findAuthorizedIdeasByCategoryAndCity(null, categoryType, cityTagId, sortField, order, index);
	}


	/**
	 * Anonymous upcoming-event listing; it forwards null as the user.
	 */
	public List<Idea> findAuthorizedEventIdeas(Date date, String sortField, SortOrder order,
			Index index){
		return findAuthorizedEventIdeas(null, date, sortField, order, index);
	}
	
	
	/**
	 * Anonymous upcoming-event listing in one city.
	 */
	public List<Idea> findAuthorizedEventIdeasByCity(Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		return findAuthorizedEventIdeasByCity(null, date, cityTagId, sortField, order, index);
	}
	
	
	/**
	 * Anonymous past-event listing.
	 */
	public List<Idea> findAuthorizedPastEventIdeas(Date date, String sortField, SortOrder order,
			Index index){
		return findAuthorizedPastEventIdeas(null, date, sortField, order, index);
	}
	
	
	/**
	 * Anonymous past-event listing in one city.
	 */
	public List<Idea> findAuthorizedPastEventIdeasByCity(Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		return findAuthorizedPastEventIdeasByCity(null, date, cityTagId, sortField, order, index);
	}
	
	/**
	 * Anonymous open-grant listing.
	 */
	public List<Idea> findAuthorizedGrantIdeas(Date date, String sortField, SortOrder order,
			Index index){
		return findAuthorizedGrantIdeas(null, date, sortField, order, index);
	}
	
	
	/**
	 * Anonymous open-grant listing in one city.
	 */
	public List<Idea> findAuthorizedGrantIdeasByCity(Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		return findAuthorizedGrantIdeasByCity(null, date, cityTagId, sortField, order, index);
	}
	
	
	/**
	 * Anonymous closed-grant listing.
	 */
	public List<Idea> findAuthorizedPastGrantIdeas(Date date, String sortField, SortOrder order,
			Index index){
		return findAuthorizedPastGrantIdeas(null, date, sortField, order, index);
	}
	
	
	/**
	 * Anonymous closed-grant listing in one city.
	 */
	public List<Idea> findAuthorizedPastGrantIdeasByCity(Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		return findAuthorizedPastGrantIdeasByCity(null, date, cityTagId, sortField, order, index);
	}
	
	
	/**
	 * The shared builder already applies visibility, category tag, sort and range; no parameters
	 * are set, so listGenerics(qb) takes the query-only path.
	 */
	public List<Idea> findAuthorizedIdeasByCategory(Long userId, CategoryType categoryType, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, categoryType, sortField, order, index);
		return this.listGenerics(qb);
	}
	
	/**
	 * The city overload of the shared builder adds a second tag variable that must match cityTagId
	 * as well as the category tag.
	 */
	public List<Idea> findAuthorizedIdeasByCategoryAndCity(Long userId, CategoryType categoryType, long cityTagId, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, categoryType, cityTagId, sortField, order, index);
		return this.listGenerics(qb);
	}
	
	/**
	 * The category builder already holds sort and range; the event date filter is appended
	 * afterwards, which works because the builder produces the query text only when getQuery is
	 * called here.
	 */
	public List<Idea> findAuthorizedEventIdeas(Long userId, Date date, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.EVENT, sortField, order, index);
		appendAndEventDateFiltering(qb, date);
		// Calls the parameter overload directly, since "oDate" has just been set and the map
		// cannot be empty at this point.
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	
	
	/**
	 * City-limited upcoming events visible to userId, or public only when userId is null.
	 */
	public List<Idea> findAuthorizedEventIdeasByCity(Long userId, Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.EVENT, cityTagId, sortField, order, index);
		appendAndEventDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	

	
	/**
	 * Past events visible to userId; the date filter is appended after the shared builder has set
	 * sort and range.
	 */
	public List<Idea> findAuthorizedPastEventIdeas(Long userId, Date date, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.EVENT, sortField, order, index);
		appendAndPastEventDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap());
	}
	
	
	/**
	 * City-limited past events visible to userId.
	 */
	public List<Idea> findAuthorizedPastEventIdeasByCity(Long userId, Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.EVENT, cityTagId, sortField, order, index);
		appendAndPastEventDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	

	
	
	/**
	 * Open grants visible to userId, bound through the parameter map like the event variants.
	 */
	public List<Idea> findAuthorizedGrantIdeas(Long userId, Date date, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.GRANT, sortField, order, index);
		appendAndGrantDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	
	
	/**
	 * City-limited open grants visible to userId.
	 */
	public List<Idea> findAuthorizedGrantIdeasByCity(Long userId, Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.GRANT, cityTagId, sortField, order, index);
		appendAndGrantDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap());
	}

	
	
	/**
	 * Closed grants visible to userId; grants without an end date are not included.
	 */
	public List<Idea> findAuthorizedPastGrantIdeas(Long userId, Date date, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.GRANT, sortField, order, index);
		appendAndPastGrantDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	
	
	/**
	 * City-limited closed grants visible to userId.
	 */
	public List<Idea> findAuthorizedPastGrantIdeasByCity(Long userId, Date date, long cityTagId, String sortField, SortOrder order,
			Index index){
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.GRANT, cityTagId, sortField, order, index);
		appendAndPastGrantDateFiltering(qb, date);
		return this.listGenerics(qb.getQuery(), qb.getParameterMap()); 
	}
	
	

	
	
	/**
	 * Forwards with no tag, so only visibility, sort and range apply.
	 */
	public List<Idea> getUserAuthorizedIdeaList(Long userId, String sortField, SortOrder order,
			Index index) {
		return getUserAuthorizedIdeaList(userId, null, sortField, order, index);
	}

	/**
	 * Visible ideas for userId, optionally limited to one tag; null userId leaves only the public
	 * branch, and null tagId skips the tag test.
	 */
	public List<Idea> getUserAuthorizedIdeaList(Long userId, Long tagId, String sortField, SortOrder order, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);

        // The public test is added through disjunction(), the same way as the creator and
        // collaborator branches below, so when userId is present an idea passes by being public,
        // created by userId, or shared with userId under ACCEPT status.
        qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC);
        // The IdeaUser variable "c" is declared only when it is used; a null userId adds neither
        // the declaration nor the two extra branches.
        if (userId != null){
	        qb.declare(IdeaUser.class, "c");
	        qb.filter().disjunction().eq("this.creatorId", userId);
	        qb.filter().disjunction().contains("this.collaborators", "c").eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
        }

		// The tag test binds "t" to one element of this.tags and matches on the referenced tag's
		// id, not on its name.
		if (tagId != null) {
			qb.declare(IdeaTag.class, "t");
			qb.filter().contains("this.tags", "t").eq("t.tag.id", tagId);
		}

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);	
	}

	/**
	 * Ideas userId liked, limited to PUBLIC.
	 */
	public List<Idea> findUserFavoritePublicIdeas(long userId, String sortField, SortOrder order,
			Index index) {
		return findUserFavoriteIdeas(userId, SecurityLevel.PUBLIC, sortField, order, index);
	}
	
	/**
	 * Ideas userId liked, forwarding a null level, which leaves the outcome to how eq treats null.
	 */
	public List<Idea> findUserFavoriteIdeas(long userId, String sortField, SortOrder order,
			Index index) {
		return findUserFavoriteIdeas(userId, null, sortField, order, index);
	}
	
	/**
	 * The liked test requires one popularity entry on the idea that belongs to userId and has
	 * preferenceType LIKE; other preference types do not count.
	 */
	public List<Idea> findUserFavoriteIdeas(long userId, SecurityLevel securityLevel, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaPopularity.class, "p");
		
		qb.filter().eq("this.securityLevel", securityLevel).contains("this.popularityInfo", "p")
				.eq("p.user.id", userId).eq("p.preferenceType", PreferenceType.LIKE);

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Ideas liked by userId as shown to loginUserId: the like test comes first, then the creator
	 * and level tests are added as disjunction branches.
	 */
	public List<Idea> findUserFavoriteIdeas(long userId, long loginUserId, SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaPopularity.class, "ip");
		
		qb.filter().contains("this.popularityInfo", "ip")
				.eq("ip.user.id", userId).eq("ip.preferenceType", PreferenceType.LIKE);
		
		// Together with the next line, this lets the viewer's own liked-by-userId ideas through
		// even when they do not have the given securityLevel.
		qb.filter().disjunction().eq("this.creatorId", loginUserId);
		qb.filter().disjunction().eq("this.securityLevel", securityLevel);

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}


	/**
	 * Ideas at the given level that have at least one LIKE entry from any user; an idea liked by
	 * several users may match several popularity entries.
	 */
	public List<Idea> findFavoriteIdeas(SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaPopularity.class, "p");
		
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.popularityInfo", "p")
				.eq("p.preferenceType", PreferenceType.LIKE);

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	/**
	 * Ideas userId liked in the given categories that userId may also see; the helpers declare
	 * "ip", "ideaTag" and "iu", which are all distinct.
	 */
	public List<Idea> findUserPreferredIdeasByCategory(long userId, List<CategoryType> categoryTypes,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// The visibility test is needed because a like entry alone does not show access: a liked
		// idea that is no longer public and not owned or shared is dropped.
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	/**
	 * Count counterpart of the preferred-by-category listing, with the same three filters.
	 */
	public int findUserPreferredIdeasCountByCategory(long userId, List<CategoryType> categoryTypes) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}
	
	/**
	 * Viewer-based preferred listing: liked by userId, in the categories, with visibility decided
	 * by appendAndUserPreferredAccessFiltering for userId and loginUserId.
	 */
	public List<Idea> findUserPreferredIdeasByCategory(long userId, long loginUserId, List<CategoryType> categoryTypes,
			String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		// This helper declares "iu", "iu1" and "iu2", none of which is used by the like or
		// category helpers, so the three can share one builder.
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Count counterpart of the viewer-based preferred listing.
	 */
	public int findUserPreferredIdeasCountByCategory(long userId, long loginUserId, List<CategoryType> categoryTypes) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}
	

	/**
	 * Upcoming events liked by userId that userId may see.
	 */
	public List<Idea> findUserPreferredEventIdeas(long userId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		appendAndEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Viewer-based upcoming events liked by userId.
	 */
	public List<Idea> findUserPreferredEventIdeas(long userId, long loginUserId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		appendAndEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	
	/**
	 * Past events liked by userId that userId may see.
	 */
	public List<Idea> findUserPreferredPastEventIdeas(long userId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		appendAndPastEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * Viewer-based past events liked by userId.
	 */
	public List<Idea> findUserPreferredPastEventIdeas(long userId, long loginUserId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.EVENT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		appendAndPastEventDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Open grants liked by userId that userId may see.
	 */
	public List<Idea> findUserPreferredGrantIdeas(long userId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	/**
	 * Viewer-based open grants liked by userId.
	 */
	public List<Idea> findUserPreferredGrantIdeas(long userId, long loginUserId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>();
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		appendAndGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Closed grants liked by userId that userId may see.
	 */
	public List<Idea> findUserPreferredPastGrantIdeas(long userId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndPublicOrUserCreatedCollaboratedAccessFiltering(qb, userId);
		appendAndPastGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	/**
	 * Viewer-based closed grants liked by userId.
	 */
	public List<Idea> findUserPreferredPastGrantIdeas(long userId, long loginUserId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		List<CategoryType> categoryTypes = new ArrayList<CategoryType>(); 
		categoryTypes.add(CategoryType.GRANT);
		appendAndUserPreferredFiltering(qb, userId);
		appendAndCategoryTypeFiltering(qb, categoryTypes);
		appendAndUserPreferredAccessFiltering(qb, userId, loginUserId);
		appendAndPastGrantDateFiltering(qb, date);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	/**
	 * Visible ideas that userId liked and that hold an approved DATA item for workId; "ideaItem"
	 * is typed as IdeaItemUrlData so its workId field can be tested.
	 */
	public List<Idea> findPreferredIdeasWithDataEntry(Long userId, Long workId, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItemUrlData.class, "ideaItem");
		qb.declare(IdeaPopularity.class, "p");

		qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC);
		// Null userId still adds the like test below with a null user id, while dropping the
		// creator and collaborator branches.
		if (userId != null) {
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.creatorId", userId);
			qb.filter().disjunction().contains("this.collaborators", "c")
					.eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
		}

		// All three item tests apply to the same bound element, so one item must be DATA, match
		// workId and be APPROVE; separate items that each meet one test do not qualify.
		qb.filter().contains("this.ideaItems", "ideaItem")
				.eq("ideaItem.itemType", IdeaItemDiscriminatorTypes.DATA.toString())
				.eq("ideaItem.workId", workId)
				.eq("ideaItem.status", IdeaItemStatus.APPROVE);

		// The like test uses userId, the same user the visibility branches use.
		qb.filter().contains("this.popularityInfo", "p")
				.eq("p.user.id", userId).eq("p.preferenceType", PreferenceType.LIKE);

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	
	/**
	 * Counts ideas at a level without guarding against null, unlike getIdeaCountBySecurityLevel
	 * below.
	 */
	public int getAllIdeasCount(SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.setResult("count(this)");
		return this.count(qb.getQuery());
	}
	
	
	public int getIdeaCountBySecurityLevel(SecurityLevel securityLevel) {
		// A null level short-circuits to 0 without running a query.
		if (securityLevel == null) {
			return 0;
		} else {
			LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
			qb.filter().eq("this.securityLevel", securityLevel);
			qb.setResult("count(this)");
			return this.count(qb.getQuery());
		}
	}

	
	/**
	 * Passes null for both item status and level, so how eq handles null decides which links
	 * qualify.
	 */
	public List<Idea> findAllRelatedIdeas(long refIdeaId, String sortField,
			SortOrder order, Index index) {
		return findRelatedIdeas(refIdeaId, null, null, sortField, order, index);
	}
	
	
	/**
	 * Related ideas restricted to PUBLIC, with the item status supplied by the caller.
	 */
	public List<Idea> findRelatedIdeas(long refIdeaId, IdeaItemStatus itemStatus, String sortField,
			SortOrder order, Index index) {
		return findRelatedIdeas(refIdeaId, itemStatus, SecurityLevel.PUBLIC, sortField, order, index);
	}
	

	/**
	 * An idea is related when one of its IdeaItemIdea items points at refIdeaId through refIdeaId
	 * and has the given status, so the results are the ideas that reference the given one.
	 */
	public List<Idea> findRelatedIdeas(long refIdeaId, IdeaItemStatus itemStatus, SecurityLevel securityLevel, String sortField,
			SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItemIdea.class, "item");
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.ideaItems", "item")
				.eq("item.status", itemStatus).eq("item.refIdeaId", refIdeaId);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Ideas at a level carrying the tag with tagId, matched by id through the IdeaTag link.
	 */
	public List<Idea> findIdeaListByTagId(long tagId, SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaTag.class, "ideaTag");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.tags", "ideaTag").eq("ideaTag.tag.id", tagId);

		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}


	/**
	 * Ideas at a level holding at least one item whose itemType equals the discriminator.
	 */
	public List<Idea> findIdeaWithSpecificEntryType(SecurityLevel securityLevel, IdeaItemDiscriminatorTypes discriminator, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItem.class, "ideaItem");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.ideaItems", "ideaItem").eq("ideaItem.itemType", discriminator);
		
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	
	
	/**
	 * As above, but the same item must also have the given status.
	 */
	public List<Idea> findIdeaWithSpecificEntryType(SecurityLevel securityLevel, IdeaItemDiscriminatorTypes discriminator, IdeaItemStatus ideaItemStatus, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItem.class, "ideaItem");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.ideaItems", "ideaItem").eq("ideaItem.itemType", discriminator).eq("ideaItem.status", ideaItemStatus);
		
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}
	

	/**
	 * DATA items are matched through DATA.toString(), so itemType is compared as text here.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItem.class, "ideaItem");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.ideaItems", "ideaItem")
				.eq("ideaItem.itemType", IdeaItemDiscriminatorTypes.DATA.toString());
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	
	/**
	 * Ideas at a level with a DATA item for workId in the given status; all three tests apply to
	 * one item.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, IdeaItemStatus itemStatus, long workId, String sortField, SortOrder order, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItemUrlData.class, "ideaItem");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.ideaItems", "ideaItem")
				.eq("ideaItem.itemType", IdeaItemDiscriminatorTypes.DATA)
				.eq("ideaItem.workId", workId)
				.eq("ideaItem.status", itemStatus);
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}

	
	/**
	 * Visibility follows the same public, creator and accepted-collaborator branches as
	 * getUserAuthorizedIdeaList, and the data-item test is then added after them.
	 */
	public List<Idea> findIdeasWithDataEntry(Long userId, long workId, IdeaItemStatus itemStatus, String sortField, SortOrder order, Index index) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItemUrlData.class, "ideaItem");

		qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC);
		if (userId != null) {
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.creatorId", userId);
			qb.filter().disjunction().contains("this.collaborators", "c")
					.eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
		}

		qb.filter().contains("this.ideaItems", "ideaItem")
				.eq("ideaItem.itemType", IdeaItemDiscriminatorTypes.DATA.toString())
				.eq("ideaItem.workId", workId)
				.eq("ideaItem.status", itemStatus);
		
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return this.listGenerics(qb);
	}


	/**
	 * No sort or range is set, so the query returns every matching idea in store order.
	 */
	public List<Idea> findIdeasWithDataEntry(SecurityLevel securityLevel, IdeaItemStatus itemStatus, long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaItemUrlData.class, "ideaItem");

		// The level condition is left off entirely when securityLevel is null, so ideas of every
		// level qualify.
		if (securityLevel != null) {
			qb.filter().eq("this.securityLevel", securityLevel);
		}
		qb.filter().contains("this.ideaItems", "ideaItem")
				.eq("ideaItem.itemType", IdeaItemDiscriminatorTypes.DATA.toString())
				.eq("ideaItem.workId", workId)
				.eq("ideaItem.status", itemStatus);
		
		return this.listGenerics(qb);
	}
	
	
	/**
	 * Runs the query above with a null level, which drops the level condition.
	 */
	public List<Idea> findIdeasWithDataEntry(IdeaItemStatus itemStatus, long workId) {
		return findIdeasWithDataEntry(null, itemStatus, workId);
	}
	
	
	/**
	 * Keeps those of the given ideas that carry the city tag; a null or empty id list returns an
	 * empty list without querying.
	 */
	public List<Idea> filterIdeasByCityId(Long cityTagId, List<Long> ideaIds){
		
		if(ideaIds!=null && ideaIds.size()>0){
			LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
			qb.declare(IdeaTag.class, "ideaTag");
			// The id restriction goes through the tag's idea reference, ideaTag.idea.id, on the
			// same bound tag that must match cityTagId.
			qb.filter().contains("this.tags", "ideaTag").eq("ideaTag.tag.id", cityTagId).in("ideaTag.idea.id", ideaIds);
			return this.listGenerics(qb);
		}else{
			return new ArrayList<Idea>();
		}
	}
	
	
	/**
	 * Case-insensitive match on any of the idea's titles; the keyword is passed to ilike as given,
	 * so any wildcards must already be in it, and no sort is added.
	 */
	public List<Idea> findIdeasByMatchingTitle(String keyword, SecurityLevel securityLevel, Index index){
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaTitle.class, "ideaTitle");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.titles", "ideaTitle").ilike("ideaTitle.title", keyword);

		qb.setRange(index);
		return this.listGenerics(qb);
	}


	/**
	 * Same pattern as the title search, applied to the idea's descriptions.
	 */
	public List<Idea> findIdeasByMatchingDescription(String keyword, SecurityLevel securityLevel, Index index){
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaDescription.class, "ideaDesc");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.descriptions", "ideaDesc").ilike("ideaDesc.description", keyword);

		qb.setRange(index);
		return this.listGenerics(qb);
	}


	/**
	 * Only tags whose category is NORMAL are searched by name.
	 */
	public List<Idea> findIdeasByMatchingNormalTagNames(String tagname, SecurityLevel securityLevel, Index index){
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaTag.class, "ideaTag");

		qb.filter().eq("this.securityLevel", securityLevel);
		qb.filter().contains("this.tags", "ideaTag").ilike("ideaTag.tag.name", tagname).eq("ideaTag.tag.category", TagCategory.NORMAL);

		qb.setRange(index);
		return this.listGenerics(qb);
	}

	
	/**
	 * A null or empty id list returns a new empty list without querying, so in() never receives an
	 * empty collection from here.
	 */
	public List<Idea> findByIds(List<Long> ids, SecurityLevel securityLevel, String sortField, SortOrder order, Index index) {
		if (ids!=null && ids.size()>0) {
			LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
			qb.filter().in("this.id", ids);
			qb.filter().eq("this.securityLevel", securityLevel);
			qb.addSort("this."+sortField, order);
			qb.setRange(index);
			return this.listGenerics(qb);
		} else {
			return new ArrayList<Idea>();
		}
	}
	
	
	/**
	 * Same as above without the security-level condition.
	 */
	public List<Idea> findByIds(List<Long> ids, String sortField, SortOrder order, Index index) {
		if (ids!=null && ids.size()>0) {
			LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
			qb.filter().in("this.id", ids);
			qb.addSort("this."+sortField, order);
			qb.setRange(index);
			return this.listGenerics(qb);
		} else {
			return new ArrayList<Idea>();
		}
	}

	/**
	 * Uses the shared category builder with no user, so only public grant ideas qualify, then adds
	 * a match on this.idea.id and the open-grant window.
	 */
	public List<Idea> findGrantItemIdeasByIdeaId(long grantIdeaId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(null, CategoryType.GRANT, sortField, order, index);
		// The condition is added after sort and range are already set on the builder; this still
		// works because the query text is produced only when listGenerics calls getQuery.
		qb.filter().eq("this.idea.id", grantIdeaId);
		appendAndGrantDateFiltering(qb, date);
		return this.listGenerics(qb); 
	}
	
	/**
	 * Same as above, but visibility also admits ideas created by userId or shared with userId
	 * under ACCEPT status.
	 */
	public List<Idea> findGrantItemIdeasByIdeaId(long grantIdeaId, Long userId, Date date, String sortField, SortOrder order,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForAuthorizedIdeasByCategory(userId, CategoryType.GRANT, sortField, order, index);
		qb.filter().eq("this.idea.id", grantIdeaId);
		appendAndGrantDateFiltering(qb, date);
		return this.listGenerics(qb); 
	}
	
	
	// Category types are matched through the names of the idea's normal tags.
	private void appendAndCategoryTypeFiltering(LinkQueryBuilder qb, List<CategoryType> categoryTypes) {		
		// Each CategoryType contributes its getId() value as a tag name; a null list throws at the
		// loop, and an empty list leaves an empty in() set.
		List<String> tagNames = new ArrayList<String>();
		for(CategoryType categoryType : categoryTypes){
			tagNames.add(categoryType.getId());
		}
		// Declares "ideaTag", so this helper must not share a builder with another declaration of
		// that name, such as the one in getLinkQueryBuilderForAuthorizedIdeasByCategory.
		qb.declare(IdeaTag.class, "ideaTag");
		qb.filter().contains("this.tags", "ideaTag").in("ideaTag.tag.name", tagNames).eq("ideaTag.type", IdeaTagType.NORMAL);
	}
	
	
	private void appendAndEventDateFiltering(LinkQueryBuilder qb, Date date) {
		// Every date helper declares the same parameter name "oDate", so at most one of them may
		// be applied to a builder.
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		// Keeps ideas whose eventDate is on or after date, so an event on date itself counts as
		// upcoming, not past.
		qb.filter().ge("this.eventDate", "oDate",true);
		qb.setParameter("oDate", date);
	}


	/**
	 * Mirror of the event filter: strictly before date, so the two filters split events at date
	 * with no overlap.
	 */
	private void appendAndPastEventDateFiltering(LinkQueryBuilder qb, Date date) {
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().lt("this.eventDate", "oDate",true);
		qb.setParameter("oDate", date);
	}


	// Grants still open at the given date, including those without an end date.
	private void appendAndGrantDateFiltering(LinkQueryBuilder qb, Date date) {
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		// Written as a single or() so the null branch sits next to the date test; for example, an
		// end date one day after date passes, and a missing end date also passes.
		qb.filter().or(
				FilterRestriction.ge("this.grantEndDate", "oDate",true),
				FilterRestriction.isNull("this.grantEndDate")
				);
		qb.setParameter("oDate", date);
	}

	
	/**
	 * Strictly before date; an end date equal to date belongs to the open list, not here.
	 */
	private void appendAndPastGrantDateFiltering(LinkQueryBuilder qb, Date date) {
		qb.declare(Date.class, LinkQueryDeclareType.PARAMETER, "oDate");
		qb.filter().lt("this.grantEndDate", "oDate",true);
		qb.setParameter("oDate", date);
	}


	/**
	 * Ideas created by userId, or with an accepted collaborator entry for userId, joined in one
	 * or() so either case admits the idea.
	 */
	private void appendAndUserCreatedAndCollaboratedAccessFiltering(LinkQueryBuilder qb, long userId) {
		qb.declare(IdeaUser.class, "iu");
		qb.filter().or(
				FilterRestriction.eq("this.creatorId", userId),
				FilterRestriction.contains("this.collaborators", "iu")
				.eq("iu.user.id", userId).eq("iu.status", CollaboratorStatus.ACCEPT)
				);
	}


	/**
	 * Decides what userId's profile shows to loginUserId: ideas one of them created where the
	 * other is an accepted collaborator, plus public ideas userId created or accepted to work on.
	 */
	private void appendAndUserCreatedAndCollaboratedAccessFiltering(LinkQueryBuilder qb, long userId, long loginUserId) {
		// Three separate IdeaUser variables are declared so that each branch binds its own
		// collaborator entry; with one shared variable, all branches would have to match the same
		// element.
		qb.declare(IdeaUser.class, "iu", "iu1", "iu2");
		// First branch: created by the viewer, with userId as an accepted collaborator.
		qb.filter().disjunction().eq("this.creatorId", loginUserId)
				.contains("this.collaborators", "iu").eq("iu.user.id", userId).eq("iu.status", CollaboratorStatus.ACCEPT);
				
		// Second branch: created by userId, with the viewer as an accepted collaborator.
		qb.filter().disjunction().eq("this.creatorId", userId)
				.contains("this.collaborators", "iu1").eq("iu1.user.id", loginUserId).eq("iu1.status", CollaboratorStatus.ACCEPT);
				
		// Third branch: public and linked to userId as creator or accepted collaborator, so
		// strangers see only userId's public work.
		qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC).or(
				FilterRestriction.eq("this.creatorId", userId),
				FilterRestriction.contains("this.collaborators", "iu2").eq("iu2.user.id", userId).eq("iu2.status", CollaboratorStatus.ACCEPT)
				);
	}


	/**
	 * Declares "ip" and requires one popularity entry from userId with LIKE; other preference
	 * types on that entry do not match.
	 */
	private void appendAndUserPreferredFiltering(LinkQueryBuilder qb, long userId) {
		qb.declare(IdeaPopularity.class, "ip");
		qb.filter()
				.contains("this.popularityInfo", "ip")
				.eq("ip.user.id", userId)
				.eq("ip.preferenceType", PreferenceType.LIKE);
	}


	/**
	 * Admits public ideas and ideas userId created or accepted to collaborate on; it declares
	 * "iu", the same name the single-user created-and-collaborated helper uses, so the two cannot
	 * share a builder.
	 */
	private void appendAndPublicOrUserCreatedCollaboratedAccessFiltering(LinkQueryBuilder qb, long userId) {
		qb.declare(IdeaUser.class, "iu");
		qb.filter().or(
				FilterRestriction.eq("this.securityLevel", SecurityLevel.PUBLIC),
				FilterRestriction.eq("this.creatorId", userId),
				FilterRestriction.contains("this.collaborators", "iu")
						.eq("iu.user.id", userId).eq("iu.status", CollaboratorStatus.ACCEPT)
				);
	}


	/**
	 * Same three branches as the viewer form of
	 * appendAndUserCreatedAndCollaboratedAccessFiltering, with the third expressed as one or()
	 * over public, creator and collaborator.
	 */
	private void appendAndUserPreferredAccessFiltering(LinkQueryBuilder qb, long userId, long loginUserId) {
		qb.declare(IdeaUser.class, "iu", "iu1", "iu2");
		
		// Branch for ideas the viewer created on which userId is an accepted collaborator.
		qb.filter().disjunction().eq("this.creatorId", loginUserId)
				.contains("this.collaborators", "iu").eq("iu.user.id", userId).eq("iu.status", CollaboratorStatus.ACCEPT);
						
		qb.filter().disjunction().eq("this.creatorId", userId)
				.contains("this.collaborators", "iu1").eq("iu1.user.id", loginUserId).eq("iu1.status", CollaboratorStatus.ACCEPT);
				
		// Unlike its counterpart, this third branch admits an idea that is public alone, without
		// also requiring userId to be its creator or collaborator.
		qb.filter().disjunction().or(
				FilterRestriction.eq("this.securityLevel", SecurityLevel.PUBLIC),
				FilterRestriction.eq("this.creatorId", userId),
				FilterRestriction.contains("this.collaborators", "iu2").eq("iu2.user.id", userId).eq("iu2.status", CollaboratorStatus.ACCEPT)
				);	
	}
	
	
	/**
	 * Builds the shared authorized-category query: visibility branches, one NORMAL category tag,
	 * sort and range, returning the builder so callers can append date filters before running it.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForAuthorizedIdeasByCategory(Long userId, CategoryType categoryType, String sortField, SortOrder order, Index index) {
		// getId() supplies the tag name that the category tag must carry, the same mapping
		// appendAndCategoryTypeFiltering uses for lists.
		String tagName = categoryType.getId();
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaTag.class, "ideaTag");

		// Public is always a branch; the creator and collaborator branches are added only for a
		// non-null userId.
		qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC);
		if (userId != null) {
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.creatorId", userId);
			qb.filter().disjunction().contains("this.collaborators", "c").eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
		}
		
		// The category test binds "ideaTag" to a NORMAL tag with that name; this builder therefore
		// cannot also receive appendAndCategoryTypeFiltering, which declares the same variable.
		qb.filter().contains("this.tags", "ideaTag").eq("ideaTag.tag.name", tagName).eq("ideaTag.type", IdeaTagType.NORMAL);
				
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return qb;
	}
	
	/**
	 * City form of the shared builder: it adds a second tag variable so one tag can match the
	 * category while another matches the city.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForAuthorizedIdeasByCategory(Long userId, CategoryType categoryType, long cityTagId, String sortField, SortOrder order, Index index) {
		String tagName = categoryType.getId();
		LinkQueryBuilder qb = getLinkQueryBuilber(Idea.class);
		qb.declare(IdeaTag.class, "ideaTag");
		// "ideaCityTag" is a separate variable because the category tag and the city tag are
		// different elements of this.tags; a single variable would need one tag to be both at
		// once.
		qb.declare(IdeaTag.class, "ideaCityTag");

		qb.filter().disjunction().eq("this.securityLevel", SecurityLevel.PUBLIC);
		if (userId != null) {
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.creatorId", userId);
			qb.filter().disjunction().contains("this.collaborators", "c").eq("c.user.id", userId).eq("c.status", CollaboratorStatus.ACCEPT);
		}
		
		qb.filter().contains("this.tags", "ideaTag").eq("ideaTag.tag.name", tagName).eq("ideaTag.type", IdeaTagType.NORMAL);
		// The city tag is matched by id and has no NORMAL type condition, unlike the category tag.
		qb.filter().contains("this.tags", "ideaCityTag").eq("ideaCityTag.tag.id", cityTagId);
				
		qb.addSort("this." + sortField, order);
		qb.setRange(index);
		return qb;
	}

}
