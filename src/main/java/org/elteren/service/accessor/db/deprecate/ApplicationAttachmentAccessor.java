/*
 * Persists attachment records for applications and finds them by id, by appId, or by appId
 * combined with attachmentFileType, attachmentFileSource and referId. The overridden find locates
 * the stored row by its id, and update copies every other field from the incoming object for the
 * inherited GenericAccessor. The public finders join numeric ids and quoted strings into a JDOQL
 * filter on the param Query from getLinkQuery. They hand single-result filters to uniqueObject and
 * list filters to listGenerics.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationAttachment;

public class ApplicationAttachmentAccessor extends GenericAccessor<ApplicationAttachment> {

	@Override
	protected ApplicationAttachment find(PersistenceManager pm, ApplicationAttachment obj) {
		Query query = pm.newQuery(ApplicationAttachment.class);
		// Matching on id alone means the incoming object must carry the id of the stored row to be
		// found.
		query.setFilter("id == " + obj.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationAttachment updatingObj, ApplicationAttachment obj) {
		// Copies every field except id, so an update replaces all attachment data in place.
		updatingObj.setAppId(obj.getAppId());
		updatingObj.setAttachmentFileSource(obj.getAttachmentFileSource());
		updatingObj.setAttachmentFileType(obj.getAttachmentFileType());
		updatingObj.setReferId(obj.getReferId());
		updatingObj.setUrl(obj.getUrl());
		updatingObj.setVersion(obj.getVersion());
		updatingObj.setFileName(obj.getFileName());
	}
	
	public List<ApplicationAttachment> findAttachmentsByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAttachment.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}
	
	public List<ApplicationAttachment> findAttachmentsByApplicationIdAndType(long appId, String type) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("appId == " + appId);
		// type is placed inside single quotes as a string literal, so it must equal the stored
		// attachmentFileType text exactly.
		sb.append(" && attachmentFileType == '" + type + "'");
		query.setFilter(sb.toString());
		return listGenerics(query);
	}
	
	public ApplicationAttachment findAttachment(long appId, long referId, String type, String source){
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		// All four conditions must hold together; uniqueObject expects them to pick out at most
		// one attachment.
		sb.append("appId == " + appId);
		sb.append(" && referId == " + referId);
		sb.append(" && attachmentFileType == '" + type + "'");
		sb.append(" && attachmentFileSource == '" + source + "'");
		query.setFilter(sb.toString());
		return uniqueObject(query);
	}
	
	public List<ApplicationAttachment> findAttachments(long appId, String type, String source){
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("appId == " + appId);
		sb.append(" && attachmentFileType == '" + type + "'");
		sb.append(" && attachmentFileSource == '" + source + "'");
		query.setFilter(sb.toString());
		return listGenerics(query);
	}
	
	public ApplicationAttachment findAttachmentById(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationAttachment.class);
		StringBuilder sb = new StringBuilder();
		sb.append("id == " + id);
		query.setFilter(sb.toString());
		return uniqueObject(query);
	}

}
