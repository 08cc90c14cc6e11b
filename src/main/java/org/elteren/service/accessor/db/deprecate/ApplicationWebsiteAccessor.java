/*
 * Reads and removes the website entries linked to an application: lookup by id, a list per
 * application, and deletion by id, all through JDOQL filters on numeric ids. The find and update
 * overrides tell the base accessor how to locate a record by id and copy appId and website onto
 * it.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationWebsite;

/**
 * 作品公開サイトアクセサークラス
 */
public class ApplicationWebsiteAccessor extends GenericAccessor<ApplicationWebsite> {

    @Override
    protected ApplicationWebsite find(PersistenceManager pm, ApplicationWebsite entity) {

        Query query = pm.newQuery(ApplicationWebsite.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    @Override
    protected void update(ApplicationWebsite target, ApplicationWebsite entity) {
        target.setAppId(entity.getAppId());
        target.setWebsite(entity.getWebsite());
    }

    /**
     * Returns the single entry with this id via uniqueObject. No delete-flag condition applies.
     */
    public ApplicationWebsite findById(long id) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWebsite.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    public List<ApplicationWebsite> findByAppId(long appId) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWebsite.class);
        query.setFilter("appId == " + appId);

        return listGenerics(query);
    }

    /**
     * Deletes every row matching the id filter through deleteObjects and returns that call's
     * boolean result unchanged.
     */
    public boolean deleteById(long id) {

        org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationWebsite.class);
        query.setFilter("id == " + id);

        return deleteObjects(query);
    }
}
