/*
 * Stores PropertyDescription rows, each tied to an entry through entryId and named within it by
 * property. find and update are the GenericAccessor hooks that locate a stored row by id and copy
 * entryId, property and description onto it. The other methods use two query styles: a raw filter
 * string on the project's own Query type from getLinkQuery, and a LinkQueryBuilder. Each ends in
 * uniqueObject, listGenerics or deleteObjects.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.PropertyDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * プロパティ説明Accessor
 *
 */
public class PropertyDescriptionAccessor extends GenericAccessor<PropertyDescription> {

    @Override
    protected PropertyDescription find(PersistenceManager pm, PropertyDescription entity) {
        Query query = pm.newQuery(PropertyDescription.class);
        // The javax.jdo Query from the PersistenceManager is used here, unlike the project Query
        // type that the public methods get from getLinkQuery.
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    @Override
    protected void update(PropertyDescription target, PropertyDescription entity) {
        target.setEntryId(entity.getEntryId());
        target.setProperty(entity.getProperty());
        target.setDescription(entity.getDescription());
    }

    public PropertyDescription findById(long id) {
        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescription.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    public List<PropertyDescription> findByEntryId(long entryId, Index index) {
        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescription.class);
        query.setFilter("entryId == " + entryId);
        // The Index bounds which slice of the matches is returned, so callers can page through an
        // entry's descriptions.
        query.setRange(index);

        return listGenerics(query);
    }

    public PropertyDescription findByProperty(long entryId, String property) {
        LinkQueryBuilder qb = getLinkQueryBuilber(PropertyDescription.class);
        // Both equalities apply together, selecting the description of one property within one
        // entry.
        qb.filter().eq("entryId", entryId)
                   .eq("property", property);

        return uniqueObject(qb.getQuery());
    }

    public boolean deleteByEntryId(long entryId) {

        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescription.class);
        // Selects every description under the entry, so the delete covers them all; the boolean is
        // whatever deleteObjects reports.
        query.setFilter("entryId == " + entryId);

        return deleteObjects(query);
    }
}
