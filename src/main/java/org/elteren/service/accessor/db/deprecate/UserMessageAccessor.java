/*
 * Queries messages that belong to a user, filtering by code, status, parameter or id, with paging
 * through Index. The find override matches on id and owner, and update copies code, text and
 * status. The code-filter variants either exclude one code or keep any code from a list. Deletes
 * work by id and owner, by id alone, or by owner.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;

public class UserMessageAccessor extends GenericAccessor<UserMessage> {

	@Override
	protected UserMessage find(PersistenceManager pm, UserMessage entity) {
		Query query = pm.newQuery(UserMessage.class);
		// Both the id and the owning userId must match for merge to update an existing row.
		query.setFilter("id == " + entity.getId() + " && userId == "
				+ entity.getUserId());

		return uniqueObject(query);
	}

	@Override
	protected void update(UserMessage target, UserMessage entity) {
		target.setCode(entity.getCode());
		target.setMessage(entity.getMessage());
		target.setStatus(entity.getStatus());
	}

	/**
	 * This expects at most one message per code for the user; findUserMessageListByCode returns
	 * every match.
	 */
	public UserMessage findUserMessageByCode(int code, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId + " && code == " + code);

		return uniqueObject(query);
	}

	public List<UserMessage> findUserMessageListByCode(int code, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId + " && code == " + code);

		return listGenerics(query);
	}

	public List<UserMessage> findUserMessages(int code, long userId, String parameter) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		// parameter is the only string in these filters, so it is the only value escaped into a
		// quoted literal.
		query.setFilter("userId == " + userId + " && code == " + code + " && parameter == '" + escapeLiteral(parameter) + "'");

		return listGenerics(query);
	}

	public List<UserMessage> findUserMessageListByStatus(int status, long userId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId + " && status == " + status);
		query.setRange(index);
		return listGenerics(query);
	}
	
	public List<UserMessage> findUserMessageListByStatusCodeFillter(int status, long userId, long fill, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		// Messages whose code equals fill are excluded, and the long value is appended directly.
		query.setFilter("userId == " + userId + " && status == " + status + " && code != " + fill);
		query.setRange(index);
		
		return listGenerics(query);
	}

	/**
	 * The codes become a parenthesised OR group, so userId 5, status 1 and codes [2, 4] give
	 * "userId == 5 && status == 1 && (code == 2 || code == 4)". The parentheses keep || from
	 * escaping the && conditions. A null or empty list adds no code condition.
	 */
	public List<UserMessage> findUserMessageListByStatusCodeFillter(int status, long userId,
			List<Integer> codes, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);

		StringBuilder sb = new StringBuilder();
		sb.append("userId == " + userId);
		sb.append(" && status == " + status);

		if (codes != null && codes.size() > 0) {
			sb.append(" && (");
			
			for (Integer code : codes) {
				// A builder that ends in "(" means that no code has been appended yet, so the
				// first code gets no || prefix.
				if(sb.toString().endsWith("(")){
					sb.append("code == " + code);
				} else {
					sb.append(" || code == " + code);
				}
			}
			sb.append(")");
		}
		
		query.setFilter(sb.toString());
		query.setRange(index);
		
		return listGenerics(query);
	}

	public UserMessage findUserMessageById(long id, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId + " && id == " + id);

		return uniqueObject(query);
	}


	public List<UserMessage> findByUserId(long userId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId);
		query.setRange(index);
		
		return listGenerics(query);
	}

	public boolean deleteById(long id, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		// Requiring userId as well means the delete matches only that user's message;
		// deleteByMessageId matches on id alone.
		query.setFilter("id == " + id  + " && userId == " + userId);
		
		return deleteObjects(query);		
	}

	public boolean deleteByMessageId(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("id == " + id );
		
		return deleteObjects(query);
	}
	

	public boolean deleteByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserMessage.class);
		query.setFilter("userId == " + userId);

		return deleteObjects(query);
	}	

	/** Escapes backslashes and single quotes for a single-quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Null passes through; backslashes are doubled before quotes are escaped.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
