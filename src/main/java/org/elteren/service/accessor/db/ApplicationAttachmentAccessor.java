/*
 * Keeps the attachment rows of applications, each with a refer id, file type, file source, url,
 * version and file name. The find override looks a row up by its id and update copies every field
 * except id. The public finders filter by appId alone or combined with type, refer id and source,
 * or by id.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationAttachmentAccessor extends GenericAccessor<ApplicationAttachment> {

    @Override
    protected ApplicationAttachment find(PersistenceManager pm, ApplicationAttachment entity) {
        Query query = pm.newQuery(ApplicationAttachment.class);
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }

    @Override
    protected void update(ApplicationAttachment target, ApplicationAttachment entity) {
        target.setAppId(entity.getAppId());
        target.setAttachmentFileSource(entity.getAttachmentFileSource());
        target.setAttachmentFileType(entity.getAttachmentFileType());
        target.setReferId(entity.getReferId());
        target.setUrl(entity.getUrl());
        target.setVersion(entity.getVersion());
        target.setFileName(entity.getFileName());
    }

    public List<ApplicationAttachment> findAttachmentsByApplicationId(long appId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAttachment.class);
        qb.filter().eq("this.appId", appId);
        return listGenerics(qb.getQuery());
    }

    public List<ApplicationAttachment> findAttachmentsByApplicationIdAndType(long appId, String type) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAttachment.class);
        qb.filter().eq("this.appId", appId).eq("this.attachmentFileType" , type);
        return listGenerics(qb.getQuery());
    }
    
    /**
     * Matching app, refer id, type and source together is treated as identifying one row, since
     * uniqueObject returns a single result.
     */
    public ApplicationAttachment findAttachment(long appId, long referId, String type, String source) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAttachment.class);
        qb.filter().eq("this.appId", appId).eq("this.referId" , referId)
        .eq("this.attachmentFileType", type)
        .eq("this.attachmentFileSource", source);
        return uniqueObject(qb.getQuery());
    }
    
    /**
     * Same filter as findAttachment without referId, so several rows can match and a list is
     * returned.
     */
    public List<ApplicationAttachment> findAttachments(long appId, String type, String source) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAttachment.class);
        qb.filter().eq("this.appId", appId)
        .eq("this.attachmentFileType", type)
        .eq("this.attachmentFileSource", source);
        return listGenerics(qb.getQuery());
    }
    
    public ApplicationAttachment findAttachmentById(long id) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAttachment.class);
        qb.filter().eq("this.id", id);
        return uniqueObject(qb.getQuery());
    }
}
