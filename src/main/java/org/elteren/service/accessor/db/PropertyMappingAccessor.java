/*
 * Persists PropertyMapping rows, which attach a mapping, comment and status to a description
 * through descriptionId. find and update are the GenericAccessor hooks for finding a stored row by
 * id and copying fields onto it. findById and findByDescriptionId build raw filter strings with
 * the numeric value concatenated in, and the latter is paged by an Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.PropertyMapping;
import org.elteren.service.entity.param.Index;

/**
 * プロパティ対応づけAccessor
 *
 */
public class PropertyMappingAccessor extends GenericAccessor<PropertyMapping> {

    @Override
    protected PropertyMapping find(PersistenceManager pm, PropertyMapping entity) {

        Query query = pm.newQuery(PropertyMapping.class);
        query.setFilter("id == " + entity.getId());

        return uniqueObject(query);
    }

    @Override
    protected void update(PropertyMapping target, PropertyMapping entity) {

        // creatorId and createDate are copied too, so the stored creator and creation date take
        // whatever the incoming entity carries.
        target.setDescriptionId(entity.getDescriptionId());
        target.setMapping(entity.getMapping());
        target.setComment(entity.getComment());
        target.setStatus(entity.getStatus());
        target.setCreatorId(entity.getCreatorId());
        target.setCreateDate(entity.getCreateDate());
        target.setUpdateDate(entity.getUpdateDate());
    }

    public PropertyMapping findById(long id) {
        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyMapping.class);
        query.setFilter("id == " + id);

        return uniqueObject(query);
    }

    public List<PropertyMapping> findByDescriptionId(long descriptionId, Index index) {

        org.elteren.service.entity.param.Query query = getLinkQuery(PropertyMapping.class);
        query.setFilter("descriptionId == " + descriptionId);
        // The Index selects which page of the description's mappings is returned.
        query.setRange(index);

        return listGenerics(query);
    }
}
