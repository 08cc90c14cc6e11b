/*
 * Reads and updates application attachments, each a row with appId, referId, file type, file
 * source, url and version. The base hook finds by id. The public finders filter by application, by
 * application and type, or by the full appId, referId, type and source combination. String values
 * pass through escapeLiteral before quoting.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationAttachment;

@SuppressWarnings("rawtypes")
public class DeleteApplicationAttachmentAccessor extends GenericAccessor<DeleteApplicationAttachment> {

	@Override
	protected DeleteApplicationAttachment find(PersistenceManager pm, DeleteApplicationAttachment entity) {

		Query query = pm.newQuery(DeleteApplicationAttachment.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	/**
	 * Replaces every descriptive field, including appId, so an update can reassign an attachment
	 * to another application.
	 */
	@Override
	protected void update(DeleteApplicationAttachment target, DeleteApplicationAttachment entity) {

		target.setAppId(entity.getAppId());
		target.setAttachmentFileSource(entity.getAttachmentFileSource());
		target.setAttachmentFileType(entity.getAttachmentFileType());
		target.setReferId(entity.getReferId());
		target.setUrl(entity.getUrl());
		target.setVersion(entity.getVersion());
	}

	@SuppressWarnings("unchecked")
	public List<DeleteApplicationAttachment> findAttachmentsByApplicationId(long appId) {

		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAttachment.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteApplicationAttachment> findAttachmentsByApplicationIdAndType(long appId, String type) {

		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("appId == " + appId);
		sb.append(" && attachmentFileType == \'" + escapeLiteral(type) +"\'");
		query.setFilter(sb.toString());
		return listGenerics(query);
	}
	
	/**
	 * All four conditions must match for a single result. Type and source are escaped separately,
	 * so a type of img'x is written as img\'x inside its quotes.
	 */
	@SuppressWarnings("unchecked")
	public DeleteApplicationAttachment findAttachment(long appId, long referId, String type, String source) {
		
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("appId == " + appId);
		sb.append(" && referId == " + referId);
		sb.append(" && attachmentFileType == \'" + escapeLiteral(type) +"\'");
		sb.append(" && attachmentFileSource == \'" + escapeLiteral(source) +"\'");
		query.setFilter(sb.toString());
		return uniqueObject(query);
	}
	
	/**
	 * A null argument stays null and is concatenated as the text null inside the quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Same lookup as the base find hook, but built through getLinkQuery for outside callers.
	 */
	@SuppressWarnings("unchecked")
	public DeleteApplicationAttachment findAttachmentById(long id) {
		
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("id == " + id);
		query.setFilter(sb.toString());
		return uniqueObject(query);
	}
}
