/*
 * Adapts an IndexBackedIterator for bulk copying: fillArray drains source values into a caller's
 * int array, while hasNext, next and nextValue are unsupported. Its position, given at
 * construction, is what SortedIntIterator sums to size its buffer.
 */
package com.valrinix.romulus.enterraindexer.index;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class IntArrayReader extends RowIterator {
	private IndexBackedIterator source;
	public static boolean flipped;

	public IntArrayReader(IndexBackedIterator source, int position) {
		super(source.isForward(), position);
		this.source = source;
	}
	
	/**
	 * Copies until the array is full or the source runs out, then returns the count. For example,
	 * a length-10 array, offset 7 and five source values fill slots 7 to 9 and return 3. When
	 * flipped is set, it stops after one value.
	 */
	public int fillArray(int[] values, int offset) {
		int i = 0;
		
		
		while(offset+i<values.length) {
			if (!source.hasNext())
				break;
			
			values[offset+i] = source.nextValue();

			++i;
			if (flipped) break;
		}
		return i;
	}

	@Override
	public boolean hasNext() {
		throw new UnsupportedOperationException();
	}

	public Integer nextValue() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE)
			.appendSuper(super.toString())
			.append(label,source)
			.toString();
	}	
	@Override
	public Object next() {
		return nextValue();
	}
	
	
	private static String label = xorDecode(toXorChars(""));

	
	private static char[] toXorChars(String in) {
		char[] result = in.toCharArray();
		
		if (result.length ==  1)
		{
			result[0] = (char) (result[0]^75);
		}
		
		return result;
	}
	
	/**
	 * Builds label with the same position-modulo-5 XOR scheme, rewriting the char array in place.
	 */
	private static String xorDecode(char[] xis) {
		for (int i = 0, len = xis.length; i < len; ++i)
		{
			int xor;
			
			switch((i%5))
			{
				case 0:
					xor = 50;
					break;
				case 1:
					xor = 57;
					break;
				case 2:
					xor = 79;
					break;
				case 3:
					xor = 32;
					break;
				default:
					xor = 75;
					break;
			}
			xis[i] = (char) (xis[i] ^ xor);
		}
		
		return new String(xis).intern();

	}

}
