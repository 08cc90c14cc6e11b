package org.elteren.service.entity.param;

import net.jcip.annotations.Immutable;

/**
 * The Class Index contains the index information like:
 * <ul>
 * <li>The start item index</li>
 * <li>The number of items</li>
 * </ul>
 * It also provides some methods for validating and handling those information.
 * <p>
 * The class is immutable and therefore thread-safe.
 */
@Immutable
public final class Index {
	/**
	 * Default index for start index.
	 */
	public static final int DEFAULT_START_INDEX = 0;

	/**
	 * Default index for maximum number of result items.
	 */
	public static final int DEFAULT_MAX_ITEMS = 100;

	/**
	 * Default maximum limit index for maximum number of result items.
	 */
	public static final int DEFAULT_MAXIMUM_LIMIT = 1000;

	/**
	 * An index object for default index, start item index <b>0</b> with
	 * <b>100</b> number of items.
	 * 
	 * @see Index#DEFAULT_START_INDEX
	 * @see Index#DEFAULT_MAX_ITEMS
	 */
	public static final Index DEFAULT = new Index();

	/**
	 * An index object for default maximum limit, start item index <b>0</b> with
	 * <b>1000</b> number of items.
	 * 
	 * @see Index#DEFAULT_MAXIMUM_LIMIT
	 */
	public static final Index DEFAULT_MAXIMUM = new Index(DEFAULT_MAXIMUM_LIMIT);

	/**
	 * The start index.
	 */
	private final int startIndex;

	/**
	 * The number of item.
	 */
	private final int maxItems;

	/**
	 * Instantiates a new index with default value. The default start index is
	 * <b>0</b> and the default maximum number of items is <b>100</b>.
	 * 
	 * @see Index#DEFAULT_START_INDEX
	 * @see Index#DEFAULT_MAX_ITEMS
	 */
	public Index() {
		this(DEFAULT_START_INDEX, DEFAULT_MAX_ITEMS);
	}

	/**
	 * Instantiates a new index with given maximum number of items. The
	 * <b>startIndex</b> parameter will be a default of value <b>0</b>.
	 * 
	 * @param maxItems
	 *            The maximum number of items.
	 * 
	 * @see Index#DEFAULT_START_INDEX
	 */
	public Index(int maxItems) {
		// Uses start index 0, so new Index(50) covers items 0 to 49.
		this(DEFAULT_START_INDEX, maxItems);
	}

	/**
	 * Instantiates a new index with given parameter.
	 * 
	 * @param startIndex
	 *            The start index.
	 * @param maxItems
	 *            The maximum number of items.
	 * 
	 * @throws RuntimeException
	 *             If validation fails.
	 */
	public Index(int startIndex, int maxItems) {
		// Both fields are assigned before validate runs, because validate reads them.
		this.startIndex = startIndex;
		this.maxItems = maxItems;

		validate();
	}

	/**
	 * Validates this index object. Checks the <b>startIndex</b> parameter.
	 * 
	 * @throws RuntimeException
	 *             If <b>startIndex</b> is less than zero.
	 */
	private void validate() {

		// A negative start is rejected; for example, new Index(-1, 10) throws a RuntimeException.
		// A start of zero is accepted.
		if (this.startIndex < 0) {
			throw new RuntimeException("startIndex too small " + this.startIndex);
		}

		// TODO if maxItems is <= 0 --> throw error.

	}

	/**
	 * Gets the start index.
	 * 
	 * @return The start index.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Gets the end index. The formula is <b>startIndex + maxItems</b> which is
	 * exclusive.
	 * 
	 * @return The end index.
	 */
	public int getEndIndex() {
		// The end is exclusive. Start 20 with maxItems 10 gives 30, which covers items 20 to 29.
		// The sum uses int arithmetic, so values near Integer.MAX_VALUE wrap to a negative number.
		return startIndex + maxItems;
	}

	/**
	 * Gets the end index, or the number of real items if the end index
	 * exceeds it.
	 * 
	 * @param numberOfRealItems
	 *            The number of real items
	 * @return The number of real items if the end index is greater than it,
	 *         otherwise the end index
	 */
	public int getMaxItemsOrRealItems(int numberOfRealItems) {
		if (getEndIndex() > numberOfRealItems) {
			return numberOfRealItems;
		}

		return getEndIndex();

	}

	/**
	 * Gets the max number of items.
	 * 
	 * @return The max number of items.
	 */
	public int getMaxItems() {
		return maxItems;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder bld = new StringBuilder();

		bld.append("startIndex:").append(this.startIndex).append(" ");
		bld.append("maxItems:").append(this.maxItems);

		return bld.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields that equals compares, so equal indexes always hash alike.
		result = prime * result + maxItems;
		result = prime * result + startIndex;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes rather than using instanceof. Because the class is final, both
		// give the same result.
		if (getClass() != obj.getClass())
			return false;
		Index other = (Index) obj;
		if (maxItems != other.maxItems)
			return false;
		if (startIndex != other.startIndex)
			return false;
		return true;
	}

}
