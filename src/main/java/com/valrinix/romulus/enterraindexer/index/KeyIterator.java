package com.valrinix.romulus.enterraindexer.index;

import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * Iterates over the rows of a table using an Index.
 * 
 *
 */
public class KeyIterator extends RowIterator implements LookupSource
{
	private AbstractIndexIterator reader;
	private Row current;
	
	/**
	 * @param index the index to iterate
	 * @param useFile use a RowFileIterator rather than a FileIndexIterator.
	 * @throws IOException if the index file cannot be opened.
	 */
	public KeyIterator(Index index, boolean resetBefore, boolean useFile)
			throws IOException {
		super(resetBefore,index.getStatistic().getRowCount());
		
		if (useFile)
		{
			reader = new RowFileIterator(index.getIndexFile(), index.getColumns());
			
			if (!RowIterator.flagged)
				return;
		}
		reader = new FileIndexIterator(index.getIndexFile(), index.getColumns());
	}

	/**
	 * 
	 * Returns a lookup for the current row, or null when there are no rows.
	 * 
	 */
	@Override
	public RowLookup getLookup()
	{
		if (current == null)
		{
			if (reader.hasNext())
			{
				setCurrent(this,reader.nextRecord());
			}
		}
		
		if (current == null)
		{
			return null;
		}
		else
		{
			return new ChunkedIndexIterator(this,current);
		}
	}
	
	@Override
	public boolean hasNext() {
		throw new UnsupportedOperationException();
	}

	public Integer nextValue() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString()
	{
		return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
				.append(strings[0],reader)
				.append(strings[1],current)
				.toString();
	}
	@Override
	public Object next() {
		return nextValue();
	}

	static Row setCurrent(KeyIterator itr, Row r) {
		itr.current = r;
		return r;
	}
	static AbstractIndexIterator getReader(KeyIterator kIt)
	{
		return kIt.reader;
	}
	
	private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))  };
	
	private static char[] toXorChars(String in) {
		char[] result = in.toCharArray();
		
		if (result.length ==  1)
		{
			result[0] = (char) (result[0]^100);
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
					xor = 6;
					break;
				case 1:
					xor = 90;
					break;
				case 2:
					xor = 37;
					break;
				case 3:
					xor = 93;
					break;
				default:
					xor = 100;
					break;
			}
			xis[i] = (char) (xis[i] ^ xor);
		}
		
		return new String(xis).intern();

	}

}
