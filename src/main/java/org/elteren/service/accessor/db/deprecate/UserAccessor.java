/*
 * Holds the User queries: lookups by id, uuid, account or mail, id-list fetches, paged and ordered
 * listings, counts and account-term searches, all written as concatenated JDOQL filters. The find
 * and update overrides let the base merge locate a stored User by id and copy every field onto it.
 * Listing and counting share getUserListQuery, so a page and its total use the same filter.
 * merge(User, UserOpenId) links a new or updated user to its open-id record.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

public class UserAccessor extends GenericAccessor<User> {

	@Override
	protected User find(PersistenceManager pm, User entity) {
		Query query = pm.newQuery(User.class);
		query.setFilter("id == " + entity.getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(User target, User entity) {
		target.setAccount(entity.getAccount());
		target.setLangCode(entity.getLangCode());
		target.setName(entity.getName());
		target.setMail(entity.getMail());
		target.setMailStatus(entity.getMailStatus());
		target.setUuid(entity.getUuid());
		target.setUrl(entity.getUrl());
		target.setDescription(entity.getDescription());
		target.setDownloadCount(entity.getDownloadCount());
		target.setFileCount(entity.getFileCount());
		target.setRunCount(entity.getRunCount());
		target.setPopularity(entity.getPopularity());
		target.setCreateDate(entity.getCreateDate());
		// The update date is taken from the current time, not from the incoming entity, so any
		// value the caller set is ignored.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setMailAccessLevel(entity.getMailAccessLevel());
		target.setBelongingTo(entity.getBelongingTo());
		target.setBelongingToAccessLevel(entity.getBelongingToAccessLevel());
	}

	public User findByUserId(long id) {		
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("id == " + id);
		
		return uniqueObject(query);
	}

	/**
	 * A null or blank uuid returns null without running a query.
	 */
	public User findUserByUuId(String uuId) {
		if (StringUtils.isNotBlank(uuId)) {
			org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
			query.setFilter("uuid == '" + uuId + "'");
			
			return uniqueObject(query);
		}
		
		return null;
	}

	/**
	 * An empty list returns an empty list without querying. Otherwise the ids are joined with OR,
	 * so [3, 7] becomes "this.id == 3 || this.id == 7", and the list must not be null.
	 */
	public List<User> findByUserIdList(List<Long> userIdList, Index index) {
		if (userIdList.isEmpty()) {
			return Collections.<User>emptyList();
		}
		{
			org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
			StringBuilder sb = new StringBuilder();
			for (Long userId : userIdList) {
				if (sb.length() > 0) {
					sb.append(" || ");
				}
				sb.append("this.id == " + userId);
			}
			query.setFilter(sb.toString());
			
			return listGenerics(query);
		}
	}

	public List<User> findByUserIdList(List<Long> userIdList, String option,
			SortOrder sortOrder, Index index) {
		if (userIdList.isEmpty()) {
			return Collections.<User>emptyList();
		}
		{
			org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
			StringBuilder sb = new StringBuilder();
			for (Long userId : userIdList) {
				if (sb.length() > 0) {
					sb.append(" || ");
				}
				sb.append("this.id == " + userId);
			}
			query.setFilter(sb.toString());
			// The ordering is the raw option field name followed by the sort keyword from
			// sortOrder, appended as-is.
			query.setOrder(option + " " + sortOrder.getOrder());
			
			return listGenerics(query);
		
		}
	}

	public List<User> getUserListByFileCount(String option, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		// Only rows whose deleteFlag equals the empty string and whose fileCount is above zero are
		// returned; ordering is added only when option is non-blank.
		query.setFilter("this.deleteFlag == '' && this.fileCount > 0");

		if (StringUtils.isNotBlank(option)) {
			query.setOrder(option + " " + sortOrder.getOrder());
		}
		
		query.setRange(index);

		return listGenerics(query);
	}

	public List<User> getUserList(String option, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getUserListQuery(option, sortOrder);
		query.setRange(index);
		
		return listGenerics(query);
	}

	/**
	 * getUserList and getUserListCount both build their query here, so a page and its count apply
	 * the same filter.
	 */
	public org.elteren.service.entity.param.Query getUserListQuery(String option, SortOrder sortOrder) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("this.deleteFlag == ''");

		if (StringUtils.isNotBlank(option)) {
			query.setOrder(option + " " + sortOrder.getOrder());
		}
		
		return query;
	}

	public int getUserListCount(String option, SortOrder sortOrder) {
		org.elteren.service.entity.param.Query query = getUserListQuery(option, sortOrder);
		// Setting the result to count(this) turns the listing query into a single count, with no
		// range applied.
		query.setResult("count(this)");
		
		return count(query);
	}

	/**
	 * The user is merged first and the id comes from the returned User, so userOpenId points at
	 * the stored row before it is merged through its own accessor.
	 */
	public void merge(User user, UserOpenId userOpenId) {
		User u = merge(user);

		userOpenId.setUserId(u.getId());	
		{
			UserOpenIdAccessor userOpenIdAccessor = new UserOpenIdAccessor();
			userOpenIdAccessor.merge(userOpenId);
		}
	}

	public User findByUserAccount(String providerUserName) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("account == '" + escapeLiteral(providerUserName) + "'");
		
		return uniqueObject(query);
	}
	
	public User findByUserMail(String mail) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("mail == '" + escapeLiteral(mail) + "'");
		
		return uniqueObject(query);
	}

	/**
	 * This returns every match, unlike findByUserMail, which expects at most one, and it also
	 * requires deleteFlag to equal the empty string.
	 */
	public List<User> findUsersByMail(String email) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		StringBuilder sb = new StringBuilder();
		sb.append("mail == '" + escapeLiteral(email) + "'");

		sb.append(" && deleteFlag == ''");
		query.setFilter(sb.toString());

		return listGenerics(query);
	}

	public List<User> getUserList(Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("this.deleteFlag == ''");
		query.setRange(index);
		
		return listGenerics(query);
	}

	@Deprecated
	public int count() {
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		query.setFilter("deleteFlag == ''");
		query.setResult("count(this)");
		
		return count(query);
	}
	
	public List<User> getUsersByAccountTerm (String term){
		org.elteren.service.entity.param.Query query = getLinkQuery(User.class);
		// The (?i) flag makes the regex case-insensitive, so the term keeps its case; the term
		// must not be null.
		query.setFilter("account.matches('(?i).*" + escapeLiteral(term.replace(".", "\\.")) + ".*')");

		return listGenerics(query);
	}

	/** Escapes backslashes and single quotes for a single-quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Null passes through. Backslashes are doubled first so that the backslash added before a
		// quote is not doubled again.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
