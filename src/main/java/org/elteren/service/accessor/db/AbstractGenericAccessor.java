/*
 * Holds the persistence plumbing shared by entity accessors. Each public or protected call gets a
 * PersistenceManager, runs a JDO query, and closes the manager in a finally block. Subclasses
 * supply find, which delete runs on its own manager. Queries arrive as LinkQuery objects and are
 * turned into JDO queries by getQuery, while list helpers turn null or empty results into new
 * empty lists. After useActivePersistenceManager is called, managers come from JdoPmHandler when
 * it has an active one, and that manager is then left open.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

import org.elteren.service.entity.param.LinkQuery;
import org.elteren.service.entity.param.Query;
import org.elteren.service.util.query.LinkQueryBuilder;

public abstract class AbstractGenericAccessor<T> {

	/**
	 * Fetched once per accessor from JdoPersistence at construction and used whenever no active
	 * handler manager applies.
	 */
	private final PersistenceManagerFactory pmf;
	/**
	 * Off by default, so each operation opens and closes its own manager until
	 * useActivePersistenceManager switches it on for this instance.
	 */
	private boolean useActivePersistenceManager = false;
	
	public AbstractGenericAccessor() {
		this.pmf = JdoPersistence.getPmf();
	}
	
	protected abstract T find(PersistenceManager pm, T entity);
	
	public void useActivePersistenceManager() {
		useActivePersistenceManager = true;
	}
	
	/**
	 * Returns false when find locates nothing. find and deletePersistent share one manager, so the
	 * object being deleted belongs to the manager that deletes it.
	 */
	public boolean delete(T entity) {
		
		PersistenceManager persistentManager = this.getPersistenceManager();
		
		try {
			T target = find(persistentManager, entity);
			
			if(target != null){
				persistentManager.deletePersistent(target);
				return true;
			}else{
				return false;
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
	}
	
	/**
	 * Builds the JDO query from the type and filter only, without the imports, variables or
	 * parameters that getQuery applies. It returns true only when deletePersistentAll reports at
	 * least one removed row.
	 */
	protected boolean deleteObjects(Query query) {
		
		PersistenceManager persistentManager = getPersistenceManager();
		Long deleteCount = null;
		
		try {
			// The cast assumes every Query passed in is a LinkQuery. Any other implementation
			// throws ClassCastException.
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q = persistentManager.newQuery(linkQuery.getType());
			q.setFilter(linkQuery.getFilter());
			deleteCount = q.deletePersistentAll();
			
			if(deleteCount != null && deleteCount.intValue() > 0) return true;
			else return false;
			
		} finally {
			closePersistenceManger(persistentManager);
		}
	}

	@Deprecated
	protected Query getLinkQuery(Class<T> type) {
		return new LinkQuery(type);
	}
	
	protected LinkQueryBuilder getLinkQueryBuilber(Class<T> type){
		return new LinkQueryBuilder(type);
	}
	
	@SuppressWarnings("unchecked")
	protected T uniqueObject(javax.jdo.Query query) {
		
		T result = null;
		if (query != null) {
			List<T> list = (List<T>)query.execute();
			if ((list != null) && (list.size() > 0)) {
				result = list.get(0);
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected T uniqueObject(Query query) {
		
		T result = null;
		if (query != null) {
			List<T> list = (List<T>)execute(query);
			if ((list != null) && (list.size() > 0)) {
				result = list.get(0);
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected List<T> listGenerics(Query query) {
		
		if (query != null) {
			List<T> list = (List<T>)execute(query);
			if ((list != null) && (list.size() > 0)) {
				return list;
			}
		}
		return new ArrayList<T>();
	}
	
	@SuppressWarnings("unchecked")
	protected List<T> listGenerics(Query query, Map paramMap) {
		
		if (query != null) {
			List<T> list = (List<T>)execute(query, paramMap);
			if ((list != null) && (list.size() > 0)) {
				return list;
			}
		}
		return new ArrayList<T>();
	}
	
	@SuppressWarnings("unchecked")
	protected List<Long> listLong(Query query) {
		
		if (query != null) {
			List<Long> list = (List<Long>)execute(query);
			if ((list != null) && (list.size() > 0)) {
				return list;
			}
		}
		return new ArrayList<Long>();
	}

	@SuppressWarnings("unchecked")
	protected List<Object> listObject(Query query) {
			
			// Unlike the other list helpers, this one passes the query straight to execute without
			// first checking for null.
			List<Object> list = (List<Object>)execute(query);
			if ((list != null) && (list.size() > 0)) {
				return list;
			}
		return new ArrayList<Object>();
	}
	
	/**
	 * Expects a query whose result is a single Long, such as a count aggregate. A null result
	 * counts as 0.
	 */
	protected int count(Query query) {
		
		PersistenceManager persistentManager = getPersistenceManager();
		
		Long count = null;
		try {
			
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q  = getQuery(linkQuery, persistentManager);
			
			Object obj = q.execute();
			if(obj == null) return 0;
			else{
				count = (Long)obj;
				// intValue keeps only the low 32 bits, so the count is exact only up to
				// Integer.MAX_VALUE.
				return count.intValue();
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
	}
	
	protected int count(Query query, Map paras) {
		
		PersistenceManager persistentManager = getPersistenceManager();
		
		Long count = null;
		try {
			
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q  = getQuery(linkQuery, persistentManager);
			
			// Parameter values are bound by name from the map to the parameters that the LinkQuery
			// declared.
			Object obj = q.executeWithMap(paras);
			if(obj == null) return 0;
			else{
				count = (Long)obj;
				return count.intValue();
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
	}
	
	/**
	 * Same flow as count, but returns the full long value, so large sums or counts keep every bit.
	 */
	protected long valueLong(Query query) {
		
		PersistenceManager persistentManager = getPersistenceManager();
		
		Long count = null;
		try {
			
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q  = getQuery(linkQuery, persistentManager);
			
			Object obj = q.execute();
			if(obj == null) return 0;
			else{
				count = (Long)obj;
				return count.longValue();
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
	}
	
	private List<?> execute(Query query) {
		
		PersistenceManager persistentManager = this.getPersistenceManager();
		List<?> result = null;
		try {
			
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q  = getQuery(linkQuery, persistentManager);
			
			// The result is taken before the finally block closes the manager.
			Object objs = q.execute();
			if (objs != null) {
				result = (List<?>)objs;
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
		return result;
	}
	
	private List<?> execute(Query query, Map paramMap) {
		
		PersistenceManager persistentManager = this.getPersistenceManager();
		List<?> result = null;
		try {
			
			LinkQuery linkQuery = (LinkQuery)query;
			
			javax.jdo.Query q  = getQuery(linkQuery, persistentManager);
			
			Object objs = q.executeWithMap(paramMap);
			if (objs != null) {
				result = (List<?>)objs;
			}
		} finally {
			closePersistenceManger(persistentManager);
		}
		return result;
	}
	
	/**
	 * Copies each part of the LinkQuery onto a fresh JDO query: filter, ordering, result, imports,
	 * variables, parameters, range and grouping. Every execute and count path therefore builds its
	 * query here.
	 */
	private javax.jdo.Query getQuery(LinkQuery linkQuery, PersistenceManager pm){
		
		javax.jdo.Query q = pm.newQuery(linkQuery.getType());
		q.setFilter(linkQuery.getFilter());
		q.setOrdering(linkQuery.getOrder());
		q.setResult(linkQuery.getResult());
		q.declareImports(linkQuery.declareImports());
		q.declareVariables(linkQuery.declareVariables());
		q.declareParameters(linkQuery.declareParameters());
		// The start and end indexes limit which rows come back, which is how Index paging reaches
		// JDO.
		q.setRange(linkQuery.getStartIndex(), linkQuery.getEndIndex());
		q.setGrouping(linkQuery.getGrouping());
		
		return q;
	}

	public PersistenceManagerFactory getPersistenceManagerFactory() {
		return pmf;
	}
	
	/**
	 * Both conditions must hold for the shared manager to be used. When the flag is set but no
	 * manager is active, a new manager comes from pmf and is closed as usual.
	 */
	protected PersistenceManager getPersistenceManager() {
		if(useActivePersistenceManager && JdoPmHandler.hasActivePersistenceManager()) {
			return JdoPmHandler.getPersistenceManager();
		} else {
			return pmf.getPersistenceManager();
		}
	}
	
	/**
	 * Every manager is closed here except the handler's active manager, which stays open for its
	 * owner to close.
	 */
	protected void closePersistenceManger(PersistenceManager pm) {
		
		if(!useActivePersistenceManager || pm != JdoPmHandler.getPersistenceManager()) {
			pm.close();
		} 
		
	}
}
