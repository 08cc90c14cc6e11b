/*
 * Adds insert-or-update on top of AbstractGenericAccessor for a single entity type. Each subclass
 * supplies update to copy fields, and merge drives it: it opens a persistence manager, asks find
 * for a stored match, and either copies the incoming fields onto that match or makes the incoming
 * object persistent. The manager is then closed in finally. The bulk detach and persist helpers
 * follow the same open, use and close pattern.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

public abstract class GenericAccessor<T> extends AbstractGenericAccessor<T> {

    /**
     * 検索にヒットしたエンティティのデータを渡されたエンティティのデータに更新します.
     */
    protected abstract void update(T target, T entity);

    /**
     * 検索にヒットするデータがDBにあれば渡されたデータに更新をかけます.<br>
     * 無ければ新規に追加します.
     */
    public T merge(T entity) {
        PersistenceManager persistentManager = getPersistenceManager();
        T mergedObj = null;
        try {
            // find runs on this same manager, so the object it returns is managed by it and update
            // writes into that managed object.
            T target = find(persistentManager, entity);
            if (target != null) {
                update(target, entity);
            } else {
                target = persistentManager.makePersistent(entity);
            }
            // The copy is taken before finally closes the manager, so the caller gets an object
            // that is no longer bound to the closed manager.
            mergedObj = persistentManager.detachCopy(target);
        } finally {
            closePersistenceManger(persistentManager);
        }
        return mergedObj;
    }

    /**
     * This works like merge(T). With detach false, the managed object itself is returned, even
     * though its manager is closed before the method returns.
     */
    public T merge(T entity, boolean detach) {
        PersistenceManager persistentManager = getPersistenceManager();
        T mergedObj = null;
        try {
            T target = find(persistentManager, entity);
            if (target != null) {
                update(target, entity);
            } else {
                target = persistentManager.makePersistent(entity);
            }
            if (detach) {
                mergedObj = persistentManager.detachCopy(target);
            } else {
            	mergedObj = target;
            }
        } finally {
            closePersistenceManger(persistentManager);
        }
        return mergedObj;
    }

    public void detachObject(T entity) {
        PersistenceManager persistentManager = getPersistenceManager();
        try {
            persistentManager.detachCopy(entity);
        } finally {
            closePersistenceManger(persistentManager);
        }
    }

    public void detachAllObjects(List<T> entityList) {
        PersistenceManager persistentManager = getPersistenceManager();
        try {
            persistentManager.detachCopyAll(entityList);
        } finally {
            closePersistenceManger(persistentManager);
        }
    }

    /**
     * All entities are persisted with one manager, which is closed in finally even if persisting
     * throws.
     */
    public List<T> makePersistentAll(List<T> entityList) {
        PersistenceManager persistentManager = getPersistenceManager();
        try {
            persistentManager.makePersistentAll(entityList);
        } finally {
            closePersistenceManger(persistentManager);
        }
        // Returns the same list it was given.
        return entityList;
    }

}
