/*
 * Runs paged, sorted EntityMaster searches whose filters AND together up to three parts: a tag-id
 * or entity-id list, an entity-type/category clause, and usually a security-level equality. The
 * event and grant finders also declare one Date parameter and bind it by name through a map, so
 * the date stays out of the filter text. Every finder sets the range from the given Index and the
 * order from the sort field and SortOrder, then runs the query with listGenerics and passes the
 * results to detachAllObjects before returning them. getSystemEntityTypesWithCategoryQuery builds
 * the shared type/category clause for all of them.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.param.Query;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.ExpressionType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

public class EntityMasterAccessorForCityData extends EntityMasterAccessor {
	
	public List<EntityMaster> findByTagIds(List<Long> tagIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,SecurityLevel securityLevel,
	Index paging,String sortField,SortOrder sortOrder){
		Query query=getLinkQuery(EntityMaster.class);
		StringBuilder sb= new StringBuilder();
		// Each tag id becomes a case-insensitive comma-bounded regex on tagIds, and the ids are
		// ORed, so an entity matches if it carries any one of the tags.
		String tagsQuery = super.getLikeFieldMatcherForList(tagIds,"tagIds","||");
		String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
		// The resulting filter has the shape "(<tag clause>) && (<type clause>) && securityLevel
		// == '<level>'". The security level is written through its toString inside quotes.
		sb.append("(");
		sb.append(tagsQuery + ") && ");
		sb.append("(");
		sb.append(systemEntityTypeQuery + ")");
		sb.append(" && securityLevel == '"+securityLevel+"'");
		
		query.setFilter(sb.toString());
		query.setRange(paging);
		// The order text is "<sortField> <sortOrder.getOrder()>", so sortOrder must be non-null.
		query.setOrder(sortField + " "+sortOrder.getOrder());
		List<EntityMaster> results = listGenerics(query);
		super.detachAllObjects(results);
		return results;
	}
	
	public List<EntityMaster> findByEntityIds(List<Long> entityIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,SecurityLevel securityLevel,
			Index paging,String sortField,SortOrder sortOrder){
				Query query=getLinkQuery(EntityMaster.class);
				StringBuilder sb= new StringBuilder();
				// Entity ids are compared with == and no quotes, joined by ||, e.g. "entityId == 3
				// || entityId == 5".
				String entityIdsQuery = super.getEqualFieldMatcherForList(entityIds,"entityId","||",ExpressionType.NUMERIC);
				String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
				sb.append("(");
				sb.append(entityIdsQuery + ") && ");
				sb.append("(");
				sb.append(systemEntityTypeQuery + ")");
				sb.append(" && securityLevel == '"+securityLevel+"'");
				
				query.setFilter(sb.toString());
				query.setRange(paging);
				query.setOrder(sortField + " "+sortOrder.getOrder());
				List<EntityMaster> results = listGenerics(query);
				super.detachAllObjects(results);
				return results;
			}
	
	/**
	 * Uses the same filter as the overload above but leaves out the securityLevel condition, so
	 * matches at any security level are returned.
	 */
	public List<EntityMaster> findByEntityIds(List<Long> entityIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,
			Index paging,String sortField,SortOrder sortOrder){
				Query query=getLinkQuery(EntityMaster.class);
				StringBuilder sb= new StringBuilder();
				String entityIdsQuery = super.getEqualFieldMatcherForList(entityIds,"entityId","||",ExpressionType.NUMERIC);
				String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
				sb.append("(");
				sb.append(entityIdsQuery + ") && ");
				sb.append("(");
				sb.append(systemEntityTypeQuery + ")");
				
				query.setFilter(sb.toString());
				query.setRange(paging);
				query.setOrder(sortField + " "+sortOrder.getOrder());
				List<EntityMaster> results = listGenerics(query);
				super.detachAllObjects(results);
				return results;
			}
	
	public List<EntityMaster> findComingSoonEvents(List<Long> tagIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,Date eventDate,
	SecurityLevel securityLevel,Index paging,String sortField,SortOrder sortOrder){
		Query query=getLinkQuery(EntityMaster.class);
		StringBuilder sb= new StringBuilder();
		String tagsQuery = super.getLikeFieldMatcherForList(tagIds,"tagIds","||");
		String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
		 
		// Imports Date so the declared parameter type resolves. The name eventDatePara must match
		// both the filter text and the key put into paras below.
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		sb.append("(");
		sb.append(tagsQuery + ") && ");
		sb.append("(");
		sb.append(systemEntityTypeQuery + ")");
		sb.append(" && securityLevel == '"+securityLevel+"'");
		// Uses >=, so events on the given date count as coming soon. findPastEvents uses <, so the
		// two finders split matching events at the same instant.
		sb.append(" && (eventDate >= eventDatePara) ");
		query.setFilter(sb.toString());
		query.setRange(paging);
		query.setOrder(sortField + " "+sortOrder.getOrder());
		Map<String,Object> paras=new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		List<EntityMaster> results = listGenerics(query,paras);
		super.detachAllObjects(results);
		return results;
	}
	
	public List<EntityMaster> findPastEvents(List<Long> tagIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,Date eventDate,
	SecurityLevel securityLevel,Index paging,String sortField,SortOrder sortOrder){
		Query query=getLinkQuery(EntityMaster.class);
		StringBuilder sb= new StringBuilder();
		String tagsQuery = super.getLikeFieldMatcherForList(tagIds,"tagIds","||");
		String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
		 
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		sb.append("(");
		sb.append(tagsQuery + ") && ");
		sb.append("(");
		sb.append(systemEntityTypeQuery + ")");
		sb.append(" && securityLevel == '"+securityLevel+"'");
		sb.append(" && (eventDate < eventDatePara) ");
		query.setFilter(sb.toString());
		query.setRange(paging);
		query.setOrder(sortField + " "+sortOrder.getOrder());
		Map<String,Object> paras=new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		List<EntityMaster> results = listGenerics(query,paras);
		super.detachAllObjects(results);
		return results;
	}
	
	public List<EntityMaster> findPastGrants(List<Long> tagIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,Date grantDate,
	SecurityLevel securityLevel,Index paging,String sortField,SortOrder sortOrder){
		Query query=getLinkQuery(EntityMaster.class);
		StringBuilder sb= new StringBuilder();
		String tagsQuery = super.getLikeFieldMatcherForList(tagIds,"tagIds","||");
		String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
		 
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantDatePara");
		sb.append("(");
		sb.append(tagsQuery + ") && ");
		sb.append("(");
		sb.append(systemEntityTypeQuery + ")");
		sb.append(" && securityLevel == '"+securityLevel+"'");
		// A past grant is one with no grantOccasion whose grantEndDate falls before the given
		// date.
		sb.append(" && (grantOccasion == null && grantEndDate < grantDatePara) ");
		query.setFilter(sb.toString());
		query.setRange(paging);
		query.setOrder(sortField + " "+sortOrder.getOrder());
		Map<String,Object> paras=new HashMap<String, Object>();
		paras.put("grantDatePara", grantDate);
		List<EntityMaster> results = listGenerics(query,paras);
		super.detachAllObjects(results);
		return results;
	}
	
	public List<EntityMaster> findComingSoonGrants(List<Long> tagIds,Map<SystemEntityType,List<CategoryType>> systemCategoryTypes,Date grantDate,
	SecurityLevel securityLevel,Index paging,String sortField,SortOrder sortOrder){
		Query query=getLinkQuery(EntityMaster.class);
		StringBuilder sb= new StringBuilder();
		String tagsQuery = super.getLikeFieldMatcherForList(tagIds,"tagIds","||");
		String systemEntityTypeQuery = getSystemEntityTypesWithCategoryQuery(systemCategoryTypes);
		 
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantDatePara");
		sb.append("(");
		sb.append(tagsQuery + ") && ");
		sb.append("(");
		sb.append(systemEntityTypeQuery + ")");
		sb.append(" && securityLevel == '"+securityLevel+"'");
		// Any grant with a grantOccasion always counts as coming soon. Grants without an occasion
		// count when their end date is on or after the given date, the opposite of findPastGrants'
		// date test.
		sb.append(" && ((grantOccasion == null && grantEndDate >= grantDatePara) || (grantOccasion != null)) ");
		query.setFilter(sb.toString());
		query.setRange(paging);
		query.setOrder(sortField + " "+sortOrder.getOrder());
		Map<String,Object> paras=new HashMap<String, Object>();
		paras.put("grantDatePara", grantDate);
		List<EntityMaster> results = listGenerics(query,paras);
		super.detachAllObjects(results);
		return results;
	}
	
	
	/**
	 * ORs one group per map key, e.g. {A:[c1,c2], B:[]} gives "(entityType=='A' &&
	 * (category.matches(<c1>) || category.matches(<c2>))) || (entityType=='B')". Each <cN> is the
	 * comma-bounded regex for that category's id. A null or empty map gives "!true", so the whole
	 * ANDed filter matches nothing and never has an empty clause.
	 */
	private String getSystemEntityTypesWithCategoryQuery(Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		int count=0;
		if(systemCategoryTypes!=null && systemCategoryTypes.size()>0){
			// Groups appear in the map's key iteration order, which changes only the filter text,
			// not which rows match.
			Iterator<SystemEntityType> entityTypeIt = systemCategoryTypes.keySet().iterator();
			while(entityTypeIt.hasNext()){
				SystemEntityType entityTypeKey = entityTypeIt.next();
				List<CategoryType> categoryTypes = systemCategoryTypes.get(entityTypeKey);
				if(count==0){
					sb.append("(");
				}else{
					sb.append(" || (");
				}
				sb.append("entityType=='"+entityTypeKey+"'");
				// A null or empty category list puts no category limit on that entity type.
				if(categoryTypes!=null && categoryTypes.size()>0){
					sb.append(" && (");
					for(int index=0;index<categoryTypes.size();index++){
						if(index==0){
							// Category ids are matched with the same comma-bounded regex as tags,
							// so category is matched as a comma-delimited list of ids.
							sb.append("category.matches("+super.getLikeFieldMatcher(categoryTypes.get(index).getId())+")");
						}else{
							sb.append(" || category.matches("+super.getLikeFieldMatcher(categoryTypes.get(index).getId())+")");
						}
					}
					sb.append(")");
				}
				sb.append(")");
				// count only tells the first group, opened with "(", apart from later ones, which
				// are prefixed with " || (".
				count++;
			}
		}
		return sb.length() > 0 ? sb.toString() : "!true";
	}

}
