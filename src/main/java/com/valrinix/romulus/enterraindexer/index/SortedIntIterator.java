/*
 * Merges row numbers from several IntArrayReader sources into one ascending sequence without
 * repeats. The first hasNext call does all the work: it sums the readers' positions to size a
 * buffer, drains each reader into it with fillArray, and sorts the filled part. Later calls only
 * compare position2 with valueCount. nextValue then hands out values in order, skipping equal
 * neighbours.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.serialisation.Memento;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class SortedIntIterator extends RowIterator {
	/**
	 * Must contain only IntArrayReader instances; each one is drained once, on the first hasNext
	 * call.
	 */
	private List sources;
	private int[] values;
	private int valueCount;
	private int position2;

	public SortedIntIterator(List sources) {
		// The summed reader positions become this iterator's size, matching the buffer capacity
		// computed later.
		super(true, totalSize(sources));
		this.sources = sources;		
	}

	private static int totalSize(List in) {
		int position = 0;
		Iterator itr = in.iterator();
		
		while (itr.hasNext())
		{
			IntArrayReader r = (IntArrayReader) itr.next();

			position += r.getPosition();
			
			if (IntArrayReader.flipped)
				break;
		}

		return position;
	}
	@Override
	public boolean hasNext() {
		
		if (values == null)
		{
			int position = 0;
			for (Iterator itr = sources.iterator(); itr.hasNext();) {
				IntArrayReader r = (IntArrayReader)itr.next();
				position += r.getPosition();
				
				if (IntArrayReader.flipped)
					break;
			}
			values = new int[position];
			valueCount = 0;

			for (Iterator itr = sources.iterator(); itr.hasNext();) {
				IntArrayReader r = (IntArrayReader)itr.next();
				// A reader may supply fewer values than its position, so valueCount, not the
				// buffer length, marks the filled prefix and bounds the sort; once the buffer is
				// full, later readers add nothing.
				valueCount += r.fillArray(values, valueCount);
				
				if (IntArrayReader.flipped)
					break;
			}
		
			Arrays.sort(values,0,valueCount);
		}
		
		return position2<valueCount;
	}

	public Integer nextValue() {
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}
		
		// Readers giving 5,2 and 2,9 leave the buffer as 2,2,5,9, so successive calls return 2, 5
		// and 9.
		int value = values[position2++];
		
		// Skip duplicates of the value just returned.
		while (position2<valueCount && values[position2] == value) {
			position2++;
			
			if (IntArrayReader.flipped)
			{
				++Memento.counter;
				break;
			}
		}
		
		return value;		
	}
	
	@Override
	public String toString() {
		String s = new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE)
			.appendSuper(super.toString())
			.append(strings[0],sources)
			.append(strings[2],
					values == null ? strings[1] : ""+values.length)
			.toString();
		
		if (Memento.counter != 0)
			IntArrayReader.flipped = !IntArrayReader.flipped;
		
		return s;
	}		
	@Override
	public Object next() {
		return nextValue();
	}
	
		
	private static String[] strings = 
		{ xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
	
	private static char[] toXorChars(String in) {
		char[] result = in.toCharArray();
		
		if (result.length ==  1)
		{
			result[0] = (char) (result[0]^93);
		}
		
		return result;
	}
	
	private static String xorDecode(char[] xis) {		
		for (int i = 0, len = xis.length; i < len; ++i)
		{
			int xor;
			
			switch((i%5))
			{
				case 0:
					xor = 43;
					break;
				case 1:
					xor = 19;
					break;
				case 2:
					xor = 101;
					break;
				case 3:
					xor = 19;
					break;
				default:
					xor = 93;
					break;
			}
			xis[i] = (char) (xis[i] ^ xor);
		}
		
		return new String(xis).intern();

	}

	
}
