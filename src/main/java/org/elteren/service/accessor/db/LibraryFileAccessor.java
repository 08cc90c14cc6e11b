/*
 * Stores library file records and finds them by id, by the triple of name, version and type, or by
 * type. merge matches on id and overwrites the name, version, type, description and show order.
 * Lists by type can be returned unsorted or sorted by a field the caller names.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.LibraryFile;
import org.elteren.service.entity.type.SortOrder;

public class LibraryFileAccessor extends GenericAccessor<LibraryFile> {

    @Override
    protected LibraryFile find(PersistenceManager pm, LibraryFile entity) {
        Query query = pm.newQuery(LibraryFile.class);
        // The match is by id alone, so an incoming entity whose id is not stored is persisted as a
        // new record.
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }

    @Override
    protected void update(LibraryFile target, LibraryFile entity) {
        target.setName(entity.getName());
        target.setVersion(entity.getVersion());
        target.setType(entity.getType());
        target.setDescription(entity.getDescription());
        target.setShowOrder(entity.getShowOrder());
    }

    public LibraryFile findById(long libId) {
        org.elteren.service.entity.param.Query query = getLinkQuery(LibraryFile.class);
        query.setFilter("id == " + libId);
        return uniqueObject(query);
    }

    /**
     * All three values must match, each escaped and quoted, and uniqueObject reads a single record
     * for them.
     */
    public LibraryFile find(String name, String version, String type) {
        org.elteren.service.entity.param.Query query = getLinkQuery(LibraryFile.class);
        StringBuilder sb = new StringBuilder();
        sb.append("this.name == '" + literal(name) + "'");
        sb.append(" && this.version == '" + literal(version) + "'");
        sb.append(" && this.type == '" + literal(type) + "'");
        query.setFilter(sb.toString());
        return uniqueObject(query);
    }

    public List<LibraryFile> findListByType(String type) {
        org.elteren.service.entity.param.Query query = getLinkQuery(LibraryFile.class);
        query.setFilter("this.type == '" + literal(type) + "'");
        return listGenerics(query);
    }

    /**
     * sortField is placed after this. as given, without escaping, so it must be a LibraryFile
     * field name. sortOrder must not be null, because getOrder is called on it to get the
     * direction text.
     */
    public List<LibraryFile> findListByType(String type, String sortField, SortOrder sortOrder) {
        org.elteren.service.entity.param.Query query = getLinkQuery(LibraryFile.class);
        query.setFilter("this.type == '" + literal(type) + "'");
        query.setOrder("this." + sortField + " " + sortOrder.getOrder());
        return listGenerics(query);
    }

    /**
     * Doubles backslashes before escaping quotes, so a quote in a name such as it's becomes it\'s
     * inside the filter.
     */
    private static String literal(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
