package org.elteren.service.entity.param;

/**
 * The Class LinkQuery contains the query parameter send to the query service.
 */
public class LinkQuery implements Query {

	/**
	 * The Entity Type of the query.
	 */
	private Class<?> type;

	/**
	 * The filter of the query.
	 */
	private String filter;

	/**
	 * The order of the query.
	 */
	private String order;

	/**
	 * The result of the query.
	 */
	private String result;

	/**
	 * The grouping field of the query.
	 */
	private String grouping;

	/**
	 * The range of the query.
	 */
	private Index index;

	/**
	 * The import information of the query.
	 */
	private String declareImports;

	/**
	 * The variables of the query.
	 */
	private String declareVariables;

	/**
	 * The parameters of the query.
	 */
	private String declareParameters;

	/**
	 * Instantiates a new link query with given Entity type.
	 * 
	 * @param type
	 *            The Entity type of the query.
	 */
	public LinkQuery(Class<?> type) {
		// Only the entity type is set here. Every other field stays null until its setter is
		// called.
		this.type = type;
	}

	/**
	 * Gets the Entity Type of the query.
	 * 
	 * @return The Entity Type of the query.
	 */
	public Class<?> getType() {
		return type;
	}

	/**
	 * Gets the filter of the query.
	 * 
	 * @return The filter of the query.
	 */
	public String getFilter() {
		return filter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.elteren.service.entity.param.Query#setFilter(java.lang.String)
	 */
	@Override
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * Gets the order of the query.
	 * 
	 * @return The order of the query.
	 */
	public String getOrder() {
		return order;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.elteren.service.entity.param.Query#setOrder(java.lang.String)
	 */
	@Override
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Gets the result of the query.
	 * 
	 * @return The result of the query.
	 */
	public String getResult() {
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.elteren.service.entity.param.Query#setResult(java.lang.String)
	 */
	@Override
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Gets the start index of the query.
	 * 
	 * @return The start index of the query. 0 if it hasn't been set up.
	 */
	public int getStartIndex() {
		// Reading the range fills in Index.DEFAULT when none was set, so this getter changes the
		// object's state. After this call, toString shows the default index instead of null.
		if (index == null) {
			index = Index.DEFAULT;
		}

		return index.getStartIndex();
	}

	/**
	 * Gets the end index of the query.
	 * 
	 * @return The end index of the query. Default index if the it hasn't been
	 *         set up.
	 */
	public int getEndIndex() {
		// With the default range this returns 0 + 100 = 100. A range set earlier to start 20 and
		// maxItems 10 returns 30.
		if (index == null) {
			index = Index.DEFAULT;
		}

		return index.getEndIndex();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.elteren.service.entity.param.Query#setRange(org.elteren.service.
	 * entity.param.Index)
	 */
	@Override
	public void setRange(Index index) {
		// Null is accepted. The next call to getStartIndex or getEndIndex then falls back to
		// Index.DEFAULT.
		this.index = index;
	}

	/**
	 * Gets the grouping field of the query.
	 * 
	 * @return The grouping field of the query.
	 */
	public String getGrouping() {
		return grouping;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.elteren.service.entity.param.Query#setGrouping(java.lang.String)
	 */
	@Override
	public void setGrouping(String grouping) {
		this.grouping = grouping;
	}

	/**
	 * Gets the import information of the query.
	 * 
	 * @return The import information of the query.
	 */
	public String declareImports() {
		// The getter shares its name with the setter declared in Query and is told apart by having
		// no parameter. The same holds for declareVariables and declareParameters.
		return declareImports;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.elteren.service.entity.param.Query#declareImports(java.lang.String)
	 */
	@Override
	public void declareImports(String declareImports) {
		this.declareImports = declareImports;
	}

	/**
	 * Gets the variables of the query.
	 * 
	 * @return The variables of the query.
	 */
	public String declareVariables() {
		return declareVariables;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.elteren.service.entity.param.Query#declareVariables(java.lang.String)
	 */
	@Override
	public void declareVariables(String declareVariables) {
		this.declareVariables = declareVariables;
	}

	/**
	 * Gets the parameters of the query.
	 * 
	 * @return The parameters of the query.
	 */
	public String declareParameters() {
		return declareParameters;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The index prints as null until a start or end getter has run or setRange has been
		// called.
		StringBuilder builder = new StringBuilder();
		builder.append("LinkQuery [type=");
		builder.append(type);
		builder.append(", filter=");
		builder.append(filter);
		builder.append(", order=");
		builder.append(order);
		builder.append(", grouping=");
		builder.append(grouping);
		builder.append(", result=");
		builder.append(result);
		builder.append(", index=");
		builder.append(index);
		builder.append(", declareImports=");
		builder.append(declareImports);
		builder.append(", declareVariables=");
		builder.append(declareVariables);
		builder.append(", declareParameters=");
		builder.append(declareParameters);
		builder.append("]");
		return builder.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.elteren.service.entity.param.Query#declareParameters(java.lang.
	 * String)
	 */
	@Override
	public void declareParameters(String declareParameters) {
		this.declareParameters = declareParameters;
	}
}
