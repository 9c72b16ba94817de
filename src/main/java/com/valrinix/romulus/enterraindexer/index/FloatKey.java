/*
 * Wraps a float as an index key stored with writeFloat. Every comparison, including those against
 * int and short keys, converts the other side to float and goes through compareFloats.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FloatKey extends IndexKey {
	private final float value;
	
	public FloatKey(float value)
	{
		this.value = value;
	}
	public FloatKey(DataInput in) throws IOException
	{
		value = in.readFloat();		
	}
	public float getValue()
	{
		return value;
	}
	@Override
	public void writeTo(DataOutput out) throws IOException
	{
		out.writeFloat(value);
	}
	/**
	 * Any key that is neither a FloatKey nor an IntKey is cast to ShortKey, so other key types
	 * throw ClassCastException.
	 */
	@Override
	public int compareKey(IndexKey other0)
	{
		if (other0 instanceof FloatKey)
		{
			return compare(((FloatKey)other0).value);
		}
		else if (other0 instanceof IntKey)
		{
			return compare(((IntKey)other0).getValue());
		}
		else
		{
			return compare(((ShortKey)other0).getValue());
		}
	}
	@Override
	public int compare(float other) {
		return compareFloats(value, other);
	}	
	protected static int compareFloats(float a, float b)
	{
		// NaN values compare equal to each other and below every number.
		boolean aIsNaN = Float.isNaN(a);
		boolean bIsNaN = Float.isNaN(b);
		
		if (aIsNaN || bIsNaN)
		{
			if (aIsNaN && bIsNaN)
			{
				return 0;
			}
			else if (aIsNaN)
		{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			// Non-NaN values less than 1e-6 apart compare equal, so 1.0f and 1.0000005f give 0,
			// while 2.0f and 2.5f give -1.
			if (Math.abs(a-b) < 1e-6)
			{
				return 0;
			}
			else if (a<b)
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
	}
	
	@Override
	public int compare(int other) {
		// Ints above 2^24 can round in this cast, so distinct large ints may compare equal.
		return compare((float)other);
	}
	@Override
	public int compare(short other) {
		return compare((float)other);
	}
	@Override
	public String toString() {
		return Float.toString(value);
	}
	
	@Override
	public int compareTo(Object o) {
		return compareKey((IndexKey)o);
	}
	

}
