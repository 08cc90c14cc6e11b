/*
 * Persists PropertyDescriptionValue rows, each holding description text in a langCode and pointing
 * at a parent through descriptionId. find and update are the GenericAccessor hooks that look up a
 * stored row by id and copy those three fields onto it. The public lookups build raw filter
 * strings on the project's Query type: one fetches by id, the other lists a parent's values within
 * a range given by Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.PropertyDescriptionValue;
import org.elteren.service.entity.param.Index;

/**
 * プロパティ説明値Accessor
 *
 */
public class PropertyDescriptionValueAccessor extends GenericAccessor<PropertyDescriptionValue> {

    @Override
    protected PropertyDescriptionValue find(PersistenceManager pm, PropertyDescriptionValue entity) {

        Query query = pm.newQuery(PropertyDescriptionValue.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    @Override
    protected void update(PropertyDescriptionValue target, PropertyDescriptionValue entity) {

        target.setDescriptionId(entity.getDescriptionId());
        target.setDescription(entity.getDescription());
        target.setLangCode(entity.getLangCode());
    }

    public PropertyDescriptionValue findById(long id) {
        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescriptionValue.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    public List<PropertyDescriptionValue> findByDescriptionId(long descriptionId, Index index) {

        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyDescriptionValue.class);
        query.setFilter("descriptionId == " + descriptionId);
        // The Index limits the result to one slice, for example one page of the values under that
        // descriptionId.
        query.setRange(index);

        return listGenerics(query);
    }
}
