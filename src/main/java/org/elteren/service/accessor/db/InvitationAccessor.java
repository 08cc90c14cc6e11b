/*
 * Looks up invitations, requiring the delete flag to be empty. merge finds a stored invitation by
 * id under the same flag condition and copies the key, work, sender, receiver and delete flag onto
 * it. Once the flag is set through merge, that invitation no longer matches either lookup here.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.Invitation;

public class InvitationAccessor extends GenericAccessor<Invitation> {

	@Override
    protected Invitation find(PersistenceManager pm, Invitation entity) {
        Query query = pm.newQuery(Invitation.class);
        // If a stored invitation has this id but its flag is not empty, it does not match. merge
        // then persists the incoming entity instead of updating it.
        query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
        return uniqueObject(query);
    }

    @Override
    protected void update(Invitation target, Invitation entity) {
    	target.setKey(entity.getKey());
    	target.setWorkId(entity.getWorkId());
    	target.setSender(entity.getSender());
    	target.setReceiver(entity.getReceiver());
    	target.setDeleteFlag(entity.getDeleteFlag());
    }

    /**
     * The key is escaped and quoted, and uniqueObject reads a single invitation for it.
     */
    public Invitation findByKey(String key) {
        org.elteren.service.entity.param.Query query = getLinkQuery(Invitation.class);
        query.setFilter("key == '" + literal(key) + "' && this.deleteFlag == ''");
        return uniqueObject(query);
    }

    private static String literal(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
