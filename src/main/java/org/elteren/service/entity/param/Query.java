package org.elteren.service.entity.param;

/**
 * The Interface Query contains the query parameter send to the query service.
 */
public interface Query {
	/**
	 * Sets the filter string of the query.
	 * 
	 * @param filter
	 *            The filter string of the query.
	 */
	void setFilter(String filter);

	/**
	 * Sets the order information of the query.
	 * 
	 * @param order
	 *            The order information of the query.
	 */
	void setOrder(String order);

	/**
	 * Sets the range of the query.
	 * 
	 * @param index
	 *            The range of the query.
	 */
	void setRange(Index index);

	/**
	 * Sets the result information of the query.
	 * 
	 * @param result
	 *            The result information of the query.
	 */
	void setResult(String result);

	/**
	 * Sets the grouping information of the query.
	 * 
	 * @param grouping
	 *            The grouping information of the query.
	 */
	void setGrouping(String grouping);

	/**
	 * Sets the import information of the query.
	 * 
	 * @param imports
	 *            The import information of the query.
	 */
	void declareImports(String imports);

	/**
	 * Sets the variables of the query.
	 * 
	 * @param vars
	 *            The variables of the query.
	 */
	void declareVariables(String vars);

	/**
	 * Sets the parameters of the query.
	 * 
	 * @param params
	 *            The parameters of the query.
	 */
	void declareParameters(String params);

}
