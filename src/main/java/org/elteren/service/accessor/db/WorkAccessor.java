/*
 * Reads and updates Work entities through JDO. Most public methods build a LinkQueryBuilder for
 * Work, add conditions on id, creator, updater, flags or counts, then narrow by the work's domain
 * entries (domain name, security level, status) through a shared set of private filter helpers.
 * Each list method and its count sibling use the same private builder method: the list adds a sort
 * and an Index range and runs through listGenerics, uniqueObject or listLong, while the count sets
 * a count result and runs through count, so both apply the same filters. Domain entries are
 * matched through declared WorkDomain query variables, and when several OR branches each need a
 * domain condition, each branch gets its own alias. find and update are the GenericAccessor hooks
 * that load a stored work and copy an incoming work onto it.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkCommunity;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkPreference;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.filter.FilterExpressionBuilder;

public class WorkAccessor extends GenericAccessor<Work> {

    /**
     * Loads the stored copy of entity by its id, requiring an empty deleteFlag. The id is written
     * straight into the JDOQL filter text, and uniqueObject yields the single match.
     */
    @SuppressWarnings("unchecked")
	protected Work find(final PersistenceManager pm, final Work entity) {
    	final Query query = pm.newQuery(Work.class);
    	query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
        return uniqueObject(query);
    }

    /**
     * Copies each scalar field of entity onto target, including creator, dates and deleteFlag but
     * not the id. A partly filled entity therefore overwrites stored values with whatever it
     * carries, nulls included.
     */
    protected void update(final Work target, final Work entity) {
        target.setName(entity.getName());
        target.setDescription(entity.getDescription());
        target.setLinkCount(entity.getLinkCount());
        target.setImageFile(entity.getImageFile());
        target.setLicenseId(entity.getLicenseId());
        target.setDownloadCount(entity.getDownloadCount());
        target.setInstanceCount(entity.getInstanceCount());
        target.setFileCount(entity.getFileCount());
        target.setAppCount(entity.getAppCount());
        target.setIdeaCount(entity.getIdeaCount());
        target.setLikeCount(entity.getLikeCount());
        target.setUnlikeCount(entity.getUnlikeCount());
        target.setPopularity(entity.getPopularity());
        target.setLod(entity.isLod());
        target.setSecurityLevel(entity.getSecurityLevel());
        target.setCreatorId(entity.getCreatorId());
        target.setCreateDate(entity.getCreateDate());
        target.setUpdaterId(entity.getUpdaterId());
        target.setUpdateDate(entity.getUpdateDate());
        target.setDeleteFlag(entity.getDeleteFlag());
        // A null list leaves the stored association unchanged, while an empty list replaces it.
        // Its rows are pointed at the stored work, the owner that the list is written for.
        if (entity.getWorkDomainList() != null) {
            for (WorkDomain workDomain : entity.getWorkDomainList())
                workDomain.setWork(target);
        	target.setWorkDomainList(entity.getWorkDomainList());
        }
        if (entity.getWorkCommunityList() != null) {
            for (WorkCommunity workCommunity : entity.getWorkCommunityList())
                workCommunity.setWork(target);
            target.setWorkCommunityList(entity.getWorkCommunityList());
        }
    }

    /**
     * Passes a null domain, so the helper adds no domain condition and any work with this id and
     * an empty deleteFlag matches.
     */
    @SuppressWarnings("unchecked")
    public Work findById(long id) {
        return this.findById(id, null);
    }

    /**
     * With a blank domain no WorkDomain variable is declared. With a domain, the work needs an
     * entry for that domain, of any level or status.
     */
    public Work findById(long id, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.id", id).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, domain);
        return uniqueObject(qb.getQuery());
    }

    /**
     * Always requires an accepted entry, and the level and domain narrow that same entry when
     * given. For example, PUBLIC and domain "a" match only if one entry has domain a, status
     * ACCEPT and the PUBLIC value.
     */
    public Work findById (long id, SecurityLevel level, String domain) {
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.id", id).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, level, domain, WorkDomainStatus.ACCEPT);
        return uniqueObject(qb.getQuery());
    }

    /**
     * Evicts every object from the factory-wide datastore cache, not only this work, so the
     * following findById cannot be served from that cache. All other cached entities are dropped
     * as well.
     */
    public Work findEvictById(long id) {
        final DataStoreCache dsc = this.getPersistenceManagerFactory().getDataStoreCache();
        dsc.evictAll();
        return this.findById(id);
    }

    /**
     * Pages through works across all domains, with no domain or visibility condition. Index sets
     * the range.
     */
    @SuppressWarnings("unchecked")
    public List<Work> getWorkList(Index index) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.deleteFlag", "");
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Matches works with one entry that is PUBLIC and PENDING, and also in the domain when a
     * domain is given.
     */
    @SuppressWarnings("unchecked")
	public List<Work> getPendingWorkList(Index index, String domain) {
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.deleteFlag", "");
        this.appendPendingWorkDomainQueryFilter(qb, domain);
        qb.setRange(index);
        return this.listGenerics(qb.getQuery());
    }

    /**
     * Matches rejected entries of any security level, since the level passed is null.
     */
    @SuppressWarnings("unchecked")
    public List<Work> getRejectWorkList(Index index, String domain) {
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.deleteFlag", "");
        this.appendRejectWorkDomainQueryFilter(qb, domain);
        qb.setRange(index);
        return this.listGenerics(qb.getQuery());
    }

    /**
     * Excludes works the moderator created. A domain narrows the list to works with an entry
     * there, of any level or status.
     */
    @SuppressWarnings("unchecked")
    public List<Work> getModeratorAuthorizedWorkList(long moderatorId, Index index, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().ne("this.creatorId", moderatorId).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, domain);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Passes a null user, so only the public, accepted branch of the visibility filter applies.
     */
    public Work getAuthorizedWorkById(long id, String domain) {
        return this.getPublicOrUserAuthorizedWork(id, null, domain);
    }

    public Work getAuthorizedWorkById(long id) {
        return this.getAuthorizedWork(id);
    }

    public Work getPublicOrUserAuthorizedWork(long workId, Long userId) {
        return getPublicOrUserAuthorizedWork(workId, userId, null);
    }

    /**
     * Level and domain are null but the status is ACCEPT, so the helper still declares wd. The
     * work therefore needs at least one accepted entry, whatever its domain or level.
     */
    public Work getAuthorizedWork (long workId) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.id", workId).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, null, null, WorkDomainStatus.ACCEPT);
        return this.uniqueObject(qb.getQuery());
    }

    /**
     * Finds one work visible in the domain: either public and accepted there or, when userId is
     * given, created by that user with any entry in that domain.
     */
    public Work getPublicOrUserAuthorizedWork(long workId, Long userId, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.id", workId).eq("this.deleteFlag", "");
        this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
        return this.uniqueObject(qb.getQuery());
    }

    /**
     * Applies the same visibility rule to a set of ids. sortColumn is appended to "this.", so it
     * must name a Work field.
     */
    @SuppressWarnings("unchecked")
    public List<Work> getPublicOrUserAuthorizedWork(List<Long> workIds, Long userId, String sortColumn, SortOrder sortOrder, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().in("this.id", workIds).eq("this.deleteFlag", "");
        this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
        qb.addSort("this." + sortColumn, sortOrder);
        return listGenerics(qb.getQuery());
    }

	/**
	 * Keeps only works whose lod flag is true, then applies visibility, sort and range.
	 */
	@SuppressWarnings("unchecked")
    public List<Work> getPublicOrUserAuthorizedLodWorkList(Long userId,  String sortColumn, SortOrder sortOrder, Index index, String domain) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.filter().eq("this.lod", true).eq("this.deleteFlag", "");
		this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
		qb.addSort("this." + sortColumn, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

    /**
     * Counts lod works with an entry in the domain, without any level or status condition, so
     * non-public works are counted too.
     */
    public int getLodWorkCount(String domain) {
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.lod", true).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, domain);
        qb.setResult("count(this.id)");
        return count(qb.getQuery());
    }

	/**
	 * Keeps works whose fileCount is above zero, then filters them by visibility to userId.
	 */
	public List<Work> getAuthorizedWorkListByFileCount(Long userId,  String sortColumn, SortOrder sortOrder, Index index, String domain) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.filter().gt("this.fileCount", 0).eq("this.deleteFlag", "");
		this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
		qb.addSort("this." + sortColumn, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Uses an Index built from DEFAULT_MAXIMUM_LIMIT when the caller supplies no range.
	 */
	public List<Work> getWorksByCreatorId(Long creatorId, String domain) {
		return this.getWorksByCreatorId(creatorId, new Index(Index.DEFAULT_MAXIMUM_LIMIT), domain);
	}
	
	public List<Work> getWorksByCreatorId(Long creatorId, Index index) {
		return this.getWorksByCreatorId(creatorId, index, null);
	}
	
	/**
	 * Unboxes creatorId for the primitive overload. A null id returns the immutable empty list
	 * instead of failing on longValue().
	 */
	@Deprecated
    public List<Work> getWorksByCreatorId(Long creatorId, Index index, String domain) {
		if (creatorId == null)
			return Collections.emptyList();
		return this.getWorksByCreatorId(creatorId.longValue(), index, domain);
    }
	
	/**
	 * The sort is fixed to updateDate descending, so the most recently updated works come first,
	 * unlike the lists that take a sort column.
	 */
	@SuppressWarnings("unchecked")
    public List<Work> getWorksByCreatorId(long creatorId, Index index, String domain) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.filter().eq("this.creatorId", creatorId).eq("this.deleteFlag", "");
		this.appendWorkDomainQueryFilter(qb, domain);
		qb.addSort("this.updateDate", SortOrder.DESCENDING);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Treats userId as the creator id.
	 */
	@Deprecated
    public List<Work> getWorkListByUserId(Long userId, String domain) {
		return this.getWorksByCreatorId(userId, domain);
    }

    /**
     * Lists works visible in the domain to userId: public accepted ones, plus the user's own works
     * when userId is given.
     */
    @SuppressWarnings("unchecked")
	public List<Work> getAuthorizedWorkList(Long userId, String sortColumn, SortOrder sortOrder, Index index, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
        qb.addSort("this." + sortColumn, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
    
    public List<Work> getAuthorizedWorkListByUser(Long userId, Long loginUserId, String sortColumn, SortOrder sortOrder, Index index) {
        return this.getAuthorizedWorkListByUser(userId, loginUserId, sortColumn, sortOrder, index, null);
    }

    /**
     * A null userId returns an empty list before the query is built, because
     * getAuthorizedWorkQueryByUser unboxes it.
     */
    @SuppressWarnings("unchecked")
	public List<Work> getAuthorizedWorkListByUser(Long userId, Long loginUserId, String sortColumn, SortOrder sortOrder, Index index, String domain) {
        if (userId == null)
            return Collections.emptyList();
        final LinkQueryBuilder qb = this.getAuthorizedWorkQueryByUser(userId, loginUserId, domain);
        qb.addSort("this." + sortColumn, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

	/**
	 * The argument order differs from the five-argument overload. This one forwards with a null
	 * domain.
	 */
	public List<Work> findWorks(String sortColumn, SortOrder sortOrder, Index index, SecurityLevel level) {
        return this.findWorks(level, sortColumn, sortOrder, index, null);
    }
	
    @SuppressWarnings("unchecked")
	public List<Work> findWorks(SecurityLevel level, String sortColumn, SortOrder sortOrder, Index index, String domain) {
        final LinkQueryBuilder qb = this.getFindWorksQuery(level, sortColumn, sortOrder, domain);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

	/**
	 * Reuses the list query. count(this) replaces the result, and the sort added by the shared
	 * builder does not change the count.
	 */
	public int getFindWorksCount(SecurityLevel level, String sortColumn, SortOrder sortOrder, String domain) {
        final LinkQueryBuilder qb = getFindWorksQuery(level, sortColumn, sortOrder, domain);
        qb.setResult("count(this)");
        return count(qb.getQuery());
    }

    /**
     * Matches works whose updaterId is the given user id.
     */
    @SuppressWarnings("unchecked")
	public List<Work> findWorks(long updaterUserId, String sortColumn, SortOrder sortOrder, Index index, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.updaterId", updaterUserId).eq("this.deleteFlag", "");
        this.appendWorkDomainQueryFilter(qb, domain);
        qb.addSort("this." + sortColumn, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * These overloads fill the missing security level or domain with null, and the main overload
     * turns each null into one fewer domain condition.
     */
    public List<Work> findWorkListByworkIdList(List<Long> workIdList,  String sortColumn, SortOrder sortOrder, Index index) {
        return this.findWorkListByworkIdList(workIdList, null, sortColumn, sortOrder, index, null);
    }
    
    public List<Work> findWorkListByworkIdList(List<Long> workIdList,  String sortColumn, SortOrder sortOrder, Index index, String domain) {
        return this.findWorkListByworkIdList(workIdList, null, sortColumn, sortOrder, index, domain);
    }
    
    public List<Work> findWorkListByworkIdList(List<Long> workIdList, SecurityLevel securityLevel,  String sortColumn, SortOrder sortOrder, Index index) {
    	return this.findWorkListByworkIdList(workIdList, securityLevel, sortColumn, sortOrder, index, null);
    }
    
	/**
	 * Wraps one id in a list so the single-work lookup shares the list query and its visibility
	 * rules.
	 */
	public List<Work> findWorkListByWorkId(long workId, SecurityLevel securityLevel,  String sortColumn, SortOrder sortOrder, Index index, String domain) {
		List<Long> workIdList=new ArrayList<>();
		workIdList.add(workId);
		return findWorkListByworkIdList(workIdList, securityLevel, sortColumn, sortOrder, index,domain);
	}

	/**
	 * Example: ids [5, 7], PUBLIC and domain "a" give id in [5, 7] plus one entry with domain a,
	 * status ACCEPT and the PUBLIC value. LIMITED or PRIVATE add no status condition, and a null
	 * level with a blank domain adds no domain condition at all. A null or empty id list returns
	 * the empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> findWorkListByworkIdList(List<Long> workIdList, SecurityLevel securityLevel,  String sortColumn, SortOrder sortOrder, Index index, String domain) {
		if (workIdList !=null && workIdList.size() > 0) {
			final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
			qb.filter().in("this.id", workIdList).eq("this.deleteFlag", "");
			// Only a public request demands acceptance. Other levels match their entry whatever
			// its status.
			WorkDomainStatus status = null;
			if (SecurityLevel.PUBLIC == securityLevel)
				status = WorkDomainStatus.ACCEPT;
			this.appendWorkDomainQueryFilter(qb, securityLevel, domain, status);
			qb.addSort("this." + sortColumn, sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
		}
		return Collections.emptyList();
	}
	
	/**
	 * Returns only the ids of works created by any listed user, filtered by level and domain with
	 * no status condition. A null or empty list returns an empty result without querying.
	 */
	@SuppressWarnings("unchecked")
    public List<Long> findWorkIdListByUserId(List<Long> userIdList, SecurityLevel securityLevel, Index index, String domain) {
        if (userIdList !=null && userIdList.size() > 0) {
        	final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        	qb.filter().in("this.creatorId", userIdList).eq("this.deleteFlag", "");
        	this.appendWorkDomainQueryFilter(qb, securityLevel, domain, null);
        	qb.setResult("id");
        	qb.setRange(index);
        	return listLong(qb.getQuery());
        }
        return Collections.emptyList();
    }
    
    /**
     * A null userId gives 0 before the builder unboxes it. Otherwise it counts with the same rule
     * as getAuthorizedWorkListByUser.
     */
    public int getWorkCountByUser(Long userId, Long loginUserId, String domain) {
    	if (userId == null)
            return 0;
        final LinkQueryBuilder qb = this.getAuthorizedWorkQueryByUser(userId, loginUserId, domain);
        qb.setResult("count(this)");
        return count(qb.getQuery());
    }
    
    /**
     * Parses the level from its name, and blank input returns 0. Unlike the shared helper, the
     * contains and domain conditions are added whatever the domain is, and a level other than the
     * three handled leaves only that domain condition.
     */
    public int getWorkCountBySecurityLevel(String securityLevel, String domain) {
        if (StringUtils.isBlank(securityLevel))
            return 0;
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        qb.declare(WorkDomain.class, "wd");
        qb.filter().eq("this.deleteFlag", "");
        qb.filter().contains("this.workDomainList", "wd").eq("wd.domain", domain);
        SecurityLevel level = SecurityLevel.getLevel(securityLevel);
        if (SecurityLevel.PUBLIC == level)
            qb.filter().eq("wd.securityLevel", level.getValue()).eq("wd.status", WorkDomainStatus.ACCEPT);
        else if (SecurityLevel.LIMITED == level)
            qb.filter().eq("wd.securityLevel", level.getValue());
        else if (SecurityLevel.PRIVATE == level) {
            // private works, or public works still pending acceptance
            qb.filter().disjunction().eq("wd.securityLevel", level.getValue());
            qb.filter().disjunction()
                .eq("wd.securityLevel", SecurityLevel.PUBLIC.getValue()).eq("wd.status", WorkDomainStatus.PENDING);
        }
        qb.setResult("count(this)");
        return count(qb.getQuery());
    }

    /**
     * Counts works visible in the domain to userId, with the same rule as getAuthorizedWorkList.
     */
    public int getWorkCount(Long userId, String domain) {
        final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
        this.appendPublicOrUserAuthorizedQueryFilterByDomain(qb, userId, domain);
        qb.setResult("count(this)");
        return count(qb.getQuery());
    }

	/**
	 * Lists works the user created or collaborates on through a WorkUser row whose user id
	 * matches.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getCollaboratedAndCreatedWorkList(long userId, String sortColumn, SortOrder sortOrder, Index index, String domain) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, domain);
			qb.addSort("this." + sortColumn, sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
	}

	public int getCollaboratedAndCreatedWorkListCount(long userId, String domain) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, domain);
			qb.setResult("count(this)");
			return count(qb.getQuery());
	}

	/**
	 * The created branch and the collaborated branch apply the same level, domain and status
	 * criteria, each on its own domain alias.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getCollaboratedAndCreatedWorkList(long userId, SecurityLevel securityLevel, String sortColumn, SortOrder sortOrder, Index index, String domain, WorkDomainStatus workDomainStatus) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, securityLevel, domain, workDomainStatus);
			qb.addSort("this." + sortColumn, sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
	}

	public int getCollaboratedAndCreatedWorkListCount(long userId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, securityLevel, domain, workDomainStatus);
			qb.setResult("count(this)");
			return count(qb.getQuery());
	}

	/**
	 * Lists the user's created and collaborated works as seen by loginUserId. Works the two users
	 * share match without level or status criteria, and the rest must meet the criteria.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getCollaboratedAndCreatedWorkList(long userId, long loginUserId, SecurityLevel securityLevel, String sortColumn, SortOrder sortOrder, Index index, String domain, WorkDomainStatus status) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, loginUserId, securityLevel, domain, status);
			qb.addSort("this." + sortColumn, sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
	}

	public int getCollaboratedAndCreatedWorkListCount(long userId, long loginUserId, SecurityLevel securityLevel, String domain, WorkDomainStatus status) {
			final LinkQueryBuilder qb = this.getLinkQueryBuilderForCollaboratedAndCreatedWorkList(userId, loginUserId, securityLevel, domain, status);
			qb.setResult("count(this)");
			return count(qb.getQuery());
	}

	/**
	 * Lists works the user has a WorkPreference row for, limited to the domain when one is given.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getUserPreferredWorkList(long userId, String sortColumn, SortOrder sortOrder, Index index, String domain) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, domain);
		qb.addSort("this." + sortColumn, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public int getUserPreferredWorkListCount(long userId, String domain) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, domain);
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	/**
	 * The level, domain and status criteria all apply to the same entry through alias wd.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getUserPreferredWorkList(long userId, SecurityLevel securityLevel, String sortColumn, SortOrder sortOrder, Index index, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, securityLevel, domain, workDomainStatus);
		qb.addSort("this." + sortColumn, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public int getUserPreferredWorkListCount(long userId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, securityLevel, domain, workDomainStatus);
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	/**
	 * Besides preferred works that meet the criteria, this also returns preferred works created by
	 * loginUserId at any level.
	 */
	@SuppressWarnings("unchecked")
	public List<Work> getUserPreferredWorkList(long userId, long loginUserId, SecurityLevel securityLevel, String sortColumn, SortOrder sortOrder, Index index, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, loginUserId, securityLevel, domain, workDomainStatus);
		qb.addSort("this." + sortColumn, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public int getUserPreferredWorkListCount(long userId, long loginUserId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilderForUserPreferredWorkList(userId, loginUserId, securityLevel, domain, workDomainStatus);
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	/**
	 * PUBLIC adds an ACCEPT condition. Any other level, including null, adds no status condition,
	 * and a null level with a blank domain leaves only the deleteFlag condition.
	 */
	private LinkQueryBuilder getFindWorksQuery(SecurityLevel securityLevel, String sortColumn, SortOrder sortOrder, String domain) {
        final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.deleteFlag", "");
        if (SecurityLevel.PUBLIC == securityLevel)
            appendWorkDomainQueryFilter(qb, SecurityLevel.PUBLIC, domain, WorkDomainStatus.ACCEPT);
        else
            this.appendWorkDomainQueryFilter(qb, securityLevel, domain, null);
        qb.addSort("this." + sortColumn, sortOrder);
        return qb;
    }

	/**
	 * When userId differs from loginUserId, including a null loginUserId, only public accepted
	 * entries qualify. The owner instead sees every entry in the domain, or every work when the
	 * domain is blank.
	 */
	private LinkQueryBuilder getAuthorizedWorkQueryByUser(Long userId, Long loginUserId, String domain) {
	    final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
        qb.filter().eq("this.creatorId", userId.longValue()).eq("this.deleteFlag", "");
        if (!userId.equals(loginUserId))
            this.appendWorkDomainQueryFilter(qb, SecurityLevel.PUBLIC, domain, WorkDomainStatus.ACCEPT);
        else
            this.appendWorkDomainQueryFilter(qb, domain);
        return qb;
    }
	
	/**
	 * Creator and collaborator are two OR branches, each joined to its own alias. The domain
	 * condition comes from the shared helper on alias wd.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForCollaboratedAndCreatedWorkList(long userId, String domain) {
		final LinkQueryBuilder qb = this.getLinkQueryBuilber(Work.class);
		qb.declare(WorkUser.class, "wc");
		qb.filter().disjunction().eq("this.creatorId", userId);
		qb.filter().disjunction().contains("this.workUsers","wc").eq("wc.user.id", userId);
		this.appendWorkDomainQueryFilter(qb, domain);
		return qb;
	}

	/**
	 * feb1 matches collaborations and feb bare creation, each checking the criteria on its own
	 * domain alias (wd1 or wd2), so neither branch's entry binding constrains the other.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForCollaboratedAndCreatedWorkList(long userId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.declare(WorkUser.class, "wc1");
		qb.declare(WorkDomain.class, "wd1", "wd2");
		FilterExpressionBuilder feb1 = new FilterExpressionBuilder();
        feb1.contains("this.workUsers", "wc1").eq("wc1.user.id", userId);
        this.appendWorkDomainQueryFilter(feb1, "wd1", securityLevel, domain, workDomainStatus);
		FilterExpressionBuilder feb = new FilterExpressionBuilder();
        feb.eq("this.creatorId", userId);
        this.appendWorkDomainQueryFilter(feb, "wd2", securityLevel, domain, workDomainStatus);
        qb.filter().disjunction(feb1);
		qb.filter().disjunction(feb);
		return qb;
	}
	
	/**
	 * Example: userId 10, loginUserId 20, PUBLIC, ACCEPT. A private work created by 20 with 10 as
	 * collaborator matches fe1, while a public accepted work created by 10 matches fe4. Each
	 * branch declares its own WorkUser and WorkDomain alias.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForCollaboratedAndCreatedWorkList(long userId, long loginUserId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.declare(WorkUser.class, "wc", "wc1", "wc2");
		qb.declare(WorkDomain.class, "wd", "wd1", "wd2", "wd3");
		FilterExpressionBuilder fe1 = new FilterExpressionBuilder();
        fe1.contains("this.workUsers", "wc").eq("wc.user.id", userId);
        fe1.eq("this.creatorId", loginUserId);
        this.appendWorkDomainQueryFilter(fe1, "wd", domain);
		FilterExpressionBuilder fe2 = new FilterExpressionBuilder();
        fe2.contains("this.workUsers", "wc1").eq("wc1.user.id", loginUserId);
        fe2.eq("this.creatorId", userId);
        this.appendWorkDomainQueryFilter(fe2, "wd1", domain);
		FilterExpressionBuilder fe3 = new FilterExpressionBuilder();
		fe3.contains("this.workUsers", "wc2").eq("wc2.user.id", userId);
		this.appendWorkDomainQueryFilter(fe3, "wd2", securityLevel, domain, workDomainStatus);
		FilterExpressionBuilder fe4 = new FilterExpressionBuilder();
		fe4.eq("this.creatorId", userId);
		this.appendWorkDomainQueryFilter(fe4, "wd3", securityLevel, domain, workDomainStatus);
		qb.filter().disjunction(fe1);
		qb.filter().disjunction(fe2);
		qb.filter().disjunction(fe3);
		qb.filter().disjunction(fe4);
		return qb;
	}

	/**
	 * Filters by the user's preference rows and, when a domain is given, by an entry of any level
	 * or status in it.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredWorkList(long userId, String domain) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.declare(WorkPreference.class, "wp");
		qb.filter().contains("this.workPreferences", "wp").eq("wp.user.id", userId);
		this.appendWorkDomainQueryFilter(qb, domain);
		return qb;
	}

	/**
	 * Adds the level, domain and status criteria on alias wd, all of which must hold on one entry.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredWorkList(long userId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.declare(WorkPreference.class, "wp");
		qb.filter().contains("this.workPreferences", "wp").eq("wp.user.id", userId);
		this.appendWorkDomainQueryFilter(qb, securityLevel, domain, workDomainStatus);
		return qb;
	}

	/**
	 * feb1 admits preferred works created by the viewer with only a domain check. feb2 applies the
	 * full criteria, and separate aliases keep the two branches independent.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredWorkList(long userId, long loginUserId, SecurityLevel securityLevel, String domain, WorkDomainStatus workDomainStatus) {
		final LinkQueryBuilder qb = getLinkQueryBuilber(Work.class);
		qb.declare(WorkPreference.class, "wp", "wpc");
		qb.declare(WorkDomain.class, "wd", "wd1");
		FilterExpressionBuilder feb1 = new FilterExpressionBuilder();
        feb1.contains("this.workPreferences", "wp").eq("wp.user.id", userId);
        feb1.eq("this.creatorId", loginUserId);
        this.appendWorkDomainQueryFilter(feb1, "wd", domain);
		FilterExpressionBuilder feb2 = new FilterExpressionBuilder();
		feb2.contains("this.workPreferences", "wpc").eq("wpc.user.id", userId);
		this.appendWorkDomainQueryFilter(feb2, "wd1", securityLevel, domain, workDomainStatus);
		qb.filter().disjunction(feb1);
		qb.filter().disjunction(feb2);
		return qb;
	}
	
	/**
	 * Example: userId 3 and domain "a". A pending private work created by 3 with an entry in a
	 * matches the second branch, while other users' works need a public, accepted entry in a.
	 */
	private void appendPublicOrUserAuthorizedQueryFilterByDomain(LinkQueryBuilder qb, Long userId, String domain) {
		// Each branch has its own variable: DataNucleus binds a variable shared by two branches
		// of an OR to the first branch only and lets the second match any domain entry.
		qb.declare(WorkDomain.class, "wd");
		qb.filter().disjunction().contains("this.workDomainList", "wd").eq("wd.domain", domain)
			.eq("wd.status", WorkDomainStatus.ACCEPT).eq("wd.securityLevel", SecurityLevel.PUBLIC.getValue());
		if (userId != null) {
			qb.declare(WorkDomain.class, "wd1");
			qb.filter().disjunction().contains("this.workDomainList", "wd1").eq("wd1.domain", domain).eq("this.creatorId", userId.longValue());
		}
    }

    /**
     * Matches public entries still pending, in the domain when one is given.
     */
    private void appendPendingWorkDomainQueryFilter (LinkQueryBuilder qb, String domain) {
        appendWorkDomainQueryFilter(qb, SecurityLevel.PUBLIC, domain, WorkDomainStatus.PENDING);
    }

    /**
     * Matches rejected entries of any level.
     */
    private void appendRejectWorkDomainQueryFilter (LinkQueryBuilder qb, String domain) {
        this.appendWorkDomainQueryFilter(qb, null, domain, WorkDomainStatus.REJECT);
    }

    /**
     * Domain only, with no level or status condition.
     */
    private void appendWorkDomainQueryFilter(LinkQueryBuilder qb, String domain) {
        this.appendWorkDomainQueryFilter(qb, null, domain, null);
    }

    /**
     * Declares wd only when a criterion exists. A query without criteria therefore has no domain
     * variable and also matches works with no domain entries.
     */
    private void appendWorkDomainQueryFilter(LinkQueryBuilder qb, SecurityLevel securityLevel, String domain, WorkDomainStatus status) {
        if (StringUtils.isNotBlank(domain) || status != null || securityLevel != null) {
            qb.declare(WorkDomain.class, "wd");
            appendWorkDomainQueryFilter(qb.filter(), "wd", securityLevel, domain, status);
        }
    }

    /**
     * Domain-only form of the alias-based helper, used inside OR branches.
     */
    private void appendWorkDomainQueryFilter(FilterExpressionBuilder filter, String alias, String domain) {
    	this.appendWorkDomainQueryFilter(filter, alias, null, domain, null);
    }

    // Adds a condition on the work domain variable 'alias' for each given criterion
    private void appendWorkDomainQueryFilter(FilterExpressionBuilder filter, String alias, SecurityLevel securityLevel, String domain, WorkDomainStatus status) {
        // Each condition repeats contains on the same alias, so all of them bind to one entry.
        // Domain "a" with ACCEPT needs one entry that is both, not one entry in a and another that
        // is accepted.
        if (StringUtils.isNotBlank(domain) || status != null || securityLevel != null) {
            if (StringUtils.isNotBlank(domain))
                filter.contains("this.workDomainList", alias).eq(alias.concat(".domain"), domain);
            if (status != null)
                filter.contains("this.workDomainList", alias).eq(alias.concat(".status"), status);
            if (securityLevel != null)
                filter.contains("this.workDomainList", alias).eq(alias.concat(".securityLevel"), securityLevel.getValue());
        }
    }

}
