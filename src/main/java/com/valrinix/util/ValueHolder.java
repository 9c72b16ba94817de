package com.valrinix.util;

public class ValueHolder
{

	public ValueHolder(Object obj)
	{
		value = obj;
	}

	public ValueHolder()
	{
		this(null);
	}

	public synchronized Object getValue()
	{
		return value;
	}

	public synchronized void setValue(Object obj)
	{
		value = obj;
	}

	/** setValue, as the horizon form clears the horizon it has applied. */
	public void setValueNotify(Object obj)
	{
		setValue(obj);
	}

	/** Adds the item to the collection held. */
	public synchronized void add(Object item)
	{
		((java.util.Collection) value).add(item);
	}

	public synchronized boolean hasValue()
	{
		return value != null;
	}

	public synchronized Object takeValue()
	{
		Object obj = getValue();
		setValue(null);
		return obj;
	}

	private Object value;
}
