package org.elteren.service.util.query;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.param.LinkQuery;
import org.elteren.service.entity.param.Query;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.filter.FilterExpressionBuilder;

/**
 * Collects the declarations, ordering, range, parameters and filter of one LinkQuery. The filter
 * text is copied in only when getQuery is called.
 */
public class LinkQueryBuilder {

	private static final String SPACE = " ";

	private static final String SEMI_COLON = ";";

	private static final String COMMA = ",";

	private static final String PROPERTY_PREFIX_THIS = "this.";
	
	private final LinkQuery query;
	
	private final FilterExpressionBuilder filter;
	
	private Map paramMap;
	
	/**
	 * Constructor
	 * 
	 * @param type
	 */
	public LinkQueryBuilder(Class<?> type){
		query = new LinkQuery(type);
		filter = new FilterExpressionBuilder();
		paramMap = new HashMap();
	}
	
	public FilterExpressionBuilder filter(){
		return this.filter;
	}
	
	/**
	 * Declare the variables used in query filter.
	 * 
	 * @param declareType
	 * @param vars
	 */
	public void declare(Class<?> declareType, String... vars){
		
		// A null type or an empty name list leaves the query untouched, imports included.
		if(declareType==null || vars==null || vars.length<=0){
			return;
		}

		// declare imports
		if(isNotExistDeclareImport(declareType)){
			StringBuilder sbImports = new StringBuilder();
			if(StringUtils.isNotBlank(query.declareImports())){
				sbImports.append(query.declareImports());
				sbImports.append(SPACE);
			}
			// Each import ends with "; " and the joined text is trimmed, e.g. "import a.B; import
			// c.D;".
			sbImports.append("import " + declareType.getName() + SEMI_COLON + SPACE);
			query.declareImports(sbImports.toString().trim());
		}
		
		// declare variables
		StringBuilder sbVars = new StringBuilder();
		if(StringUtils.isNotBlank(query.declareVariables())){
			sbVars.append(query.declareVariables());
			sbVars.append(SPACE);
		}
		// Declarations use the simple type name, so the import above is what resolves it. A name
		// already present as " var;" is skipped, e.g. "String name; String city;".
		for(String var : vars){
			if(isNotExistDeclareVariable(var)){
				sbVars.append(declareType.getSimpleName() + SPACE + var + SEMI_COLON + SPACE);
			}
		}
		query.declareVariables(sbVars.toString().trim());
	}
	
	/**
	 * Declare the variables, parameters used in query filter.
	 *  
	 * @param declareType
	 * @param type
	 * @param vars
	 */
	public void declare(Class<?> declareType, LinkQueryDeclareType type, String... vars){
		
		if(declareType==null || vars==null || vars.length<=0){
			return;
		}

		// declare imports
		if(isNotExistDeclareImport(declareType)){
			StringBuilder sbImports = new StringBuilder();
			if(StringUtils.isNotBlank(query.declareImports())){
				sbImports.append(query.declareImports());
				sbImports.append(SPACE);
			}
			sbImports.append("import " + declareType.getName() + SEMI_COLON + SPACE);
			query.declareImports(sbImports.toString().trim());
		}
		
		// A null type still adds the import but no declaration.
		if(LinkQueryDeclareType.VARIABLE == type){
			// declare variables
			StringBuilder sbVars = new StringBuilder();
			if(StringUtils.isNotBlank(query.declareVariables())){
				sbVars.append(query.declareVariables());
				sbVars.append(SPACE);
			}
			for(String var : vars){
				if(isNotExistDeclareVariable(var)){
					sbVars.append(declareType.getSimpleName() + SPACE + var + SEMI_COLON + SPACE);
				}
			}
			query.declareVariables(sbVars.toString().trim());
		}else if(LinkQueryDeclareType.PARAMETER == type){
			// declare parameters
			StringBuilder sbParams = new StringBuilder();
			if(StringUtils.isNotBlank(query.declareParameters())){
				sbParams.append(query.declareParameters());
				sbParams.append(SPACE);
			}
			for(String param : vars){
				// Parameters are joined with ", ", e.g. "String a, Long b".
				if(isNotExistDeclareParameter(param)){
					if(sbParams.length()>0) sbParams.append(COMMA + SPACE);
					sbParams.append(declareType.getSimpleName() + SPACE + param);
				}
			}
			query.declareParameters(sbParams.toString().trim());
		}
	}

	/**
	 * Add the order with option field and sort order.
	 * 
	 * @param option
	 * @param sortOrder
	 */
	public void addSort(String option, SortOrder sortOrder){
		// A blank name or the bare "this." prefix adds no sort.
		if(!isValidPropertyName(option) || sortOrder==null){
			return;
		}

		// Keys are appended in call order and joined with ", ", so earlier calls sort first.
		String order = option + SPACE + sortOrder.getOrder();
		if(StringUtils.isNotBlank(query.getOrder())){
			query.setOrder(query.getOrder() + COMMA + SPACE + order);
		}else{
			query.setOrder(order);
		}
	}
	
	/**
	 * Set the result expression. e.g. "new MyType(account.number, account.name)"
	 * 
	 * @param result
	 */
	public void setResult(String result){
		// A blank result keeps the previous one.
		if(StringUtils.isNotBlank(result)){
			query.setResult(result);
		}
	}
	
	/**
	 * Set the grouping expression.
	 * 
	 * @param grouping
	 */
	public void setGrouping(String grouping){
		if(StringUtils.isNotBlank(grouping)){
			query.setGrouping(grouping);
		}
	}
	
	/**
	 * Set the query range parameters.
	 * 
	 * @param index
	 */
	public void setRange(Index index){
		if(index != null){
			query.setRange(index);
		}
	}

	/**
	 * Set the parameter in param map.
	 * 
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, Object value){
		// Blank keys and null values are dropped, so a parameter cannot be cleared through this
		// method.
		if(StringUtils.isNotBlank(key) && value!=null){
			paramMap.put(key, value);
		}
	}
	
	/**
	 * Get the parameter map.
	 *  
	 * @return result
	 */
	public Map getParameterMap(){
		// Returns the builder's own map, so changes made by the caller affect it.
		return paramMap;
	}
	
	/**
	 * Get the assembled link query.
	 * 
	 * @return result
	 */
	public Query getQuery(){
		// The filter text is read again on every call, so later filter changes show up on the next
		// call.
		query.setFilter(filter.toString());
		return query;
	}
		
	private boolean isNotExistDeclareImport(Class<?> declareType){
		// Blank imports mean nothing is declared yet. Otherwise this looks for the whole
		// "import name;" of the fully qualified name.
		return StringUtils.isBlank(query.declareImports()) || !isExistDeclareImport(declareType);
	}
	
	private boolean isExistDeclareImport(Class<?> declareType){
		return query.declareImports().contains("import " + declareType.getName() + SEMI_COLON);
	}

	private boolean isNotExistDeclareVariable(String var){
		return StringUtils.isBlank(query.declareVariables()) || !isExistDeclareVariable(var);
	}
	
	private boolean isNotExistDeclareParameter(String param){
		return StringUtils.isBlank(query.declareParameters()) || !isExistDeclareParameter(param);
	}
	
	private boolean isExistDeclareVariable(String var){
		// Matches the " var;" form written by declare().
		return query.declareVariables().contains(SPACE + var + SEMI_COLON);
	}

	private boolean isExistDeclareParameter(String param){
		// Matches the " param" form, followed by ", " or at the end, written by declare().
		return (query.declareParameters() + COMMA).contains(SPACE + param + COMMA);
	}
	
	private boolean isValidPropertyName(String propertyName){
		return StringUtils.isNotBlank(propertyName) && !StringUtils.trim(propertyName).equalsIgnoreCase(PROPERTY_PREFIX_THIS);
	}
}
