/*
 * Stores and looks up application asset rows by file name or by owning application. The find
 * override matches on fileName through a declared String parameter, and update copies appId and
 * image onto the stored row, so fileName acts as the key for these two overrides.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationAssetAccessor extends GenericAccessor<ApplicationAsset> {

    @Override
    protected ApplicationAsset find(PersistenceManager pm, ApplicationAsset entity) {
        Query query = pm.newQuery(ApplicationAsset.class);
        query.setFilter("fileName == fileNameParam");
        query.declareParameters("String fileNameParam");
        query.setUnique(true);
        return (ApplicationAsset) query.execute(entity.getFileName());
    }

    @Override
    protected void update(ApplicationAsset target, ApplicationAsset entity) {
        target.setAppId(entity.getAppId());
        target.setImage(entity.getImage());
    }

    public ApplicationAsset findByFileName(String fileName) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAsset.class);
        qb.filter().eq("this.fileName", fileName);
        return uniqueObject(qb.getQuery());
    }

    public List<ApplicationAsset> findByAppId(long appId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAsset.class);
        qb.filter().eq("this.appId", appId);
        return listGenerics(qb.getQuery());
    }
}
