package com.valrinix.romulus.enterraindexer.index;

/**
 * Represents conditions which can be applied by value to a column.
 */
public abstract class ColumnCondition extends Condition
{
	private final String columnName;

	protected ColumnCondition(String columnName)
	{
		this.columnName = columnName;
	}

	public String getColumnName()
	{
		return columnName;
	}

	protected abstract boolean matchesSameColumn(ColumnCondition other);

	protected abstract boolean matchesOther(ColumnCondition other);

	/**
	 * @return the weight used when estimating how many rows the condition
	 *         matches
	 */
	public abstract int getWeight();

	/**
	 * @return IndexKey instances representing the values to compare against
	 */
	public abstract IndexKey[] getKeys();

}
