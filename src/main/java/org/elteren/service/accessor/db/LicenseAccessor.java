/*
 * Reads licence records either by their entity id or by the separate licenseId field. merge
 * matches on the entity id and copies licenseId, name and url onto the stored record.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.License;

public class LicenseAccessor extends GenericAccessor<License> {

    @Override
    protected License find(PersistenceManager pm, License entity) {
        Query query = pm.newQuery(License.class);
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }

    @Override
    protected void update(License target, License entity) {
        // id is copied as well, but find matched on it, so the value written is the one the target
        // already had.
        target.setId(entity.getId());
        target.setLicenseId(entity.getLicenseId());
        target.setName(entity.getName());
        target.setUrl(entity.getUrl());
    }

    public License findById(long id) {
        org.elteren.service.entity.param.Query query = getLinkQuery(License.class);
        query.setFilter("id == " + id);
        return uniqueObject(query);
    }

    /**
     * This filters on licenseId, not on the entity id that find and findById use.
     */
    public License findByLicenseId(long licenseId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(License.class);
        query.setFilter("licenseId == " + licenseId);
        return uniqueObject(query);
    }

}
