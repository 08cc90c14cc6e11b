/*
 * Stores and searches EntitySearchIndex records. update copies an incoming record's fields onto an
 * existing one, find looks a record up by id, and getByEntityId looks one up by entity id and
 * type. getEntitySearchResults ORs one group per entity type, ANDs that type's keyword entries
 * inside the group, and matches keywords with case-insensitive regexes. Each regex is stored in a
 * shared map under a generated name (keywordPara0, keywordPara1, …), declared as a String
 * parameter, and bound when the query runs, so keyword text never appears in the filter itself.
 */
package org.elteren.service.accessor.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.EntityFieldValue;
import org.elteren.service.entity.type.EntitySearchIndexKeywords;
import org.elteren.service.entity.type.FieldJDOQLOperator;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

public class EntitySearchIndexAccessor extends GenericAccessor<EntitySearchIndex> {

	@Override
	protected void update(EntitySearchIndex target, EntitySearchIndex entity) {
		// Copies all six fields, including id, from the incoming entity onto the target.
		target.setEntityId(entity.getEntityId());
		target.setKeywords(entity.getKeywords());
		target.setType(entity.getType());
		target.setId(entity.getId());
		target.setUpdateDate(entity.getUpdateDate());
		target.setPopularity(entity.getPopularity());
	}

	@Override
	protected EntitySearchIndex find(PersistenceManager pm, EntitySearchIndex entity) {
		
		Query query = pm.newQuery(EntitySearchIndex.class);
		// The id is written unquoted, so it is compared numerically.
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}
	
	public EntitySearchIndex getByEntityId(long entityId, SystemEntityType entityType) {

		org.elteren.service.entity.param.Query query = getLinkQuery(EntitySearchIndex.class);
		StringBuilder sb=new StringBuilder();
		// Both entityId and type must match. The entityId is unquoted and the type is quoted
		// through its toString.
		sb.append("this.entityId == " + entityId + " && ");
		sb.append("this.type == '" + entityType+"'");
		query.setFilter(sb.toString());
		return uniqueObject(query);

	}
	
	public List<EntitySearchIndex> getEntitySearchResults(Map<SystemEntityType, List<EntitySearchIndexKeywords>> convertedKeywordsForSystems,
			String sortProperty,SortOrder sortOrder,Index index){
		
		// A null or empty map returns null, not an empty list.
		if(convertedKeywordsForSystems!=null && convertedKeywordsForSystems.size()>0){
			int count=0;
			StringBuilder sb= new StringBuilder( );
			Map<String,Object> paras=new HashMap<String, Object>();
			Iterator<SystemEntityType> systemTypeKeys = convertedKeywordsForSystems.keySet().iterator();
			while(systemTypeKeys.hasNext()){
				SystemEntityType systemEntityType = systemTypeKeys.next();
				List<EntitySearchIndexKeywords> keyWords = convertedKeywordsForSystems.get(systemEntityType);
				// Types whose keyword list is null or empty add no group, so they can never match.
				if(keyWords!=null && keyWords.size()>0 ){
					if(StringUtils.isBlank(sb.toString())){
						sb.append("(");
					}else{
						sb.append(" || (");
					}
					sb.append("(");
					count=0;
					// Entries within one type are ANDed. An entry uses its single and-value when
					// that is set, otherwise its OR group, and one with neither adds nothing.
					for(EntitySearchIndexKeywords keyWord:keyWords){
						if(count==0){
							if(keyWord.getAndEntityFieldValue()!=null){
								sb.append(getFieldQueryString(keyWord.getAndEntityFieldValue(), paras));
							}else if(keyWord.getOrEntityFieldValues()!=null && keyWord.getOrEntityFieldValues().size()>0){
								sb.append(getOrOperatorKeywordsQuery(keyWord.getOrEntityFieldValues(), paras));
							}
						}else{
							if(keyWord.getAndEntityFieldValue()!=null){
								sb.append(" && ");
								sb.append(getFieldQueryString(keyWord.getAndEntityFieldValue(), paras));
								
							}else if(keyWord.getOrEntityFieldValues()!=null && keyWord.getOrEntityFieldValues().size()>0){
								sb.append(" && ");
								sb.append(getOrOperatorKeywordsQuery(keyWord.getOrEntityFieldValues(), paras));
							}
						}
						count++;
					}
					sb.append(")");
					// One group looks like "((keywords.matches(keywordPara0) &&
					// (keywords.matches(keywordPara1) || keywords.matches(keywordPara2))) && type
					// == '<type>')".
					sb.append(" && type == '" + systemEntityType+"')");
				}
				
			}
			
			org.elteren.service.entity.param.Query query = getLinkQuery(EntitySearchIndex.class);
			query.setFilter(sb.toString());
			query.setRange(index);
			query.setOrder(sortProperty + " "+sortOrder.getOrder());
			// Parameters are declared only when at least one keyword condition registered one.
			if(paras.size()>0){
				query.declareParameters(getParameterDeclarations(paras));
				return listGenerics(query,paras);
			}
			return listGenerics(query);
		}
		
		return null;
		
	}
	
	
	private String getParameterDeclarations(Map<String,Object> paras){
		StringBuilder sb = new StringBuilder();
		// Every parameter is declared as String. Names follow the HashMap's iteration order, not
		// their numeric suffix.
		for(String paraName : paras.keySet()){
			if(sb.length()>0){
				sb.append(", ");
			}
			sb.append("String ").append(paraName);
		}
		return sb.toString();
	}
	
	private String getOrOperatorKeywordsQuery(List<EntityFieldValue> fieldValues, Map<String,Object> paras){
		StringBuilder sb = new StringBuilder();
		if(fieldValues!=null && fieldValues.size()>0){
			sb.append("(");
			for(EntityFieldValue fieldValue : fieldValues){
				// Same first-element test as in the base class: while only "(" has been written,
				// no " || " is added.
				if(sb.toString().startsWith("(") && sb.toString().length()==1){
					sb.append(getFieldQueryString(fieldValue, paras));
				}else{
					sb.append(" || ");
					sb.append(getFieldQueryString(fieldValue, paras));
				}
				
			}
			sb.append(")");
		}
		return sb.toString();
	}

	private String getFieldQueryString(EntityFieldValue fieldValue, Map<String,Object> paras) {
		String fieldQuery="";
		if(fieldValue!=null){
			String queryVal="";
			// The prefix goes in as is, but dots in the field value are escaped. For example,
			// prefix "p:" and value "st.john" give "(?i).*p:st\.john.*".
			if(StringUtils.isNotBlank(fieldValue.getKeyWordsPrefix()))
				queryVal="(?i).*"+fieldValue.getKeyWordsPrefix()+StringUtils.replace(fieldValue.getFieldValue(), ".", "\\.")+".*";
			else
				queryVal="(?i).*"+StringUtils.replace(fieldValue.getFieldValue(), ".", "\\.")+".*";
			if(fieldValue.getOperator()==FieldJDOQLOperator.EQUAL){
				// The suffix is the map's current size, so names run keywordPara0, keywordPara1, …
				// and never clash while only this method adds to the map. Operators other than
				// EQUAL and NOT_EQUAL register nothing and give "".
				String paraName="keywordPara"+paras.size();
				paras.put(paraName, queryVal);
				fieldQuery="keywords.matches("+paraName+")";
			}else if(fieldValue.getOperator()==FieldJDOQLOperator.NOT_EQUAL){
				String paraName="keywordPara"+paras.size();
				paras.put(paraName, queryVal);
				fieldQuery="!keywords.matches("+paraName+")";
			}
		}
		return fieldQuery;
	}

}
