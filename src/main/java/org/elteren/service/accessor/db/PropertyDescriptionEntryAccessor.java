/*
 * Persists PropertyDescriptionEntry rows, which pair a workId with a fileName. find and update are
 * the GenericAccessor hooks for locating a stored row by id and copying workId and fileName onto
 * it. findById uses a raw filter string, while findBy matches the workId and fileName pair through
 * a LinkQueryBuilder and returns a single row.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.PropertyDescriptionEntry;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * プロパティ説明エントリーAccessor
 *
 */
public class PropertyDescriptionEntryAccessor extends GenericAccessor<PropertyDescriptionEntry> {

    @Override
    protected PropertyDescriptionEntry find(PersistenceManager pm, PropertyDescriptionEntry entity) {

        Query query = pm.newQuery(PropertyDescriptionEntry.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    @Override
    protected void update(PropertyDescriptionEntry target, PropertyDescriptionEntry entity) {

        // Only workId and fileName are copied, and the id on target is kept.
        target.setWorkId(entity.getWorkId());
        target.setFileName(entity.getFileName());
    }

    public PropertyDescriptionEntry findById(long id) {

        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescriptionEntry.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    public PropertyDescriptionEntry findBy(long workId, String fileName) {

        LinkQueryBuilder qb = getLinkQueryBuilber(PropertyDescriptionEntry.class);
        // Both equalities must hold, so a row is picked by the workId and fileName pair.
        qb.filter().eq("workId", workId)
                   .eq("fileName", fileName);

        return uniqueObject(qb.getQuery());
    }
}
