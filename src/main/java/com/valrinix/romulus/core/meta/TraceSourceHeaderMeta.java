/*
 * Holds the metadata for one trace header: its key, its standard header, its value range and its
 * sort order, plus an `indexed` flag that exists only at runtime. The nested memento copies these
 * into serialisable strings and a range memento, and `buildOriginator` rebuilds an instance from
 * them. This type always reports itself as not discrete, so the discrete accessors throw. The
 * static initialiser builds the string table used for the exception messages and for `toString`.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.RangeMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class TraceSourceHeaderMeta
	implements MementoProvider
{
	private String headerKey;
	private StandardHeader standardHeader;
	private Range2 valueRange;
	private SortOrder sortOrder;
	/**
	 * Not copied by the memento, so an instance rebuilt from a memento starts with this flag
	 * false.
	 */
	private transient boolean indexed;
	/**
	 * Filled once in the static block. Entries 0 and 1 are exception messages, and entries 2 to 4
	 * are pieces of `toString`.
	 */
	private static String[] encodedStrings;
	public TraceSourceHeaderMeta(String headerKey, StandardHeader standardHeader, Range2 valueRange, SortOrder sortOrder)
	{
		this.headerKey = headerKey;
		this.standardHeader = standardHeader;
		this.valueRange = valueRange;
		this.sortOrder = sortOrder;
	}
	public String getHeaderKey()
	{
		return headerKey;
	}
	public StandardHeader getStandardHeader()
	{
		return standardHeader;
	}
	public SortOrder getSortOrder()
	{
		return sortOrder;
	}
	public void setSortOrder(SortOrder sortOrder)
	{
		this.sortOrder = sortOrder;
	}
	public Range2 getValueRange()
	{
		return valueRange;
	}
	public boolean isIndexed()
	{
		return indexed;
	}
	public void setIndexed(boolean indexed)
	{
		this.indexed = indexed;
	}
	/**
	 * Always false here, so callers should not rely on `getDiscreteSequence` or `getIncrement`,
	 * which throw.
	 */
	public boolean isDiscrete()
	{
		return false;
	}
	public IntSequence getDiscreteSequence()
	{
		throw new UnsupportedOperationException(encodedStrings[0]);
	}
	/**
	 * Delegates to `getDiscreteSequence`, so in this class it throws the same exception.
	 */
	public DoubleRange getDiscreteDoubleSequence()
	{
		return DoubleRange.fromParams(getDiscreteSequence());
	}
	public int getIncrement()
	{
		throw new UnsupportedOperationException(encodedStrings[1]);
	}
	/**
	 * The lower bound is always written; the upper bound is appended only when it differs. For
	 * example, a range of 3 to 3 yields just "3".
	 */
	public String getRangeDisplaying()
	{
		StringBuffer sb = new StringBuffer();		
		sb.append(valueRange.getLower());
		if (!valueRange.getUpper().equals(valueRange.getLower()))
		{
			sb.append("").append(valueRange.getUpper());
		}
		return sb.toString();
	}
	public boolean hasZeroOrNullRange()
	{
		return valueRange.isBounded();
	}
	@Override
	public TraceSourceHeaderMetaMemento getMemento() throws SerialisationException
	{
		return (TraceSourceHeaderMetaMemento)Memento.getForInstance(this, TraceSourceHeaderMetaMemento.class);
	}
	@Override
	public String toString()
	{
		String rangeStr;		
		// A width below 1e-9 counts as empty, so a zero-width range leaves out the range part
		// entirely.
		if (valueRange.getEffectiveWidth()<1e-9)
		{
			rangeStr="";
		}
		else rangeStr=encodedStrings[4]+valueRange;
		return encodedStrings[3]+headerKey+encodedStrings[2]+standardHeader+rangeStr;
	}
	public static class TraceSourceHeaderMetaMemento
		extends Memento
	{
		private String headerKey;
		private String standardHeader;
		private RangeMemento valueRange;
		private String sortOrder;
		private transient boolean indexed;
		public TraceSourceHeaderMetaMemento(TraceSourceHeaderMeta taceSourceHeaderMeta) throws SerialisationException
		{
			super(taceSourceHeaderMeta);
		}
		/**
		 * A null header or null sort order is stored as null, but the value range is dereferenced
		 * directly and so must be non-null.
		 */
		@Override
		public void refresh() throws SerialisationException
		{
			// Do NOT set indexed - is the memento equivalent of transient !
			headerKey = ((TraceSourceHeaderMeta)getOriginator()).getHeaderKey();
			standardHeader = ((TraceSourceHeaderMeta)getOriginator()).getStandardHeader()==null?null:((TraceSourceHeaderMeta)getOriginator()).getStandardHeader().getValue();
			valueRange = ((TraceSourceHeaderMeta)getOriginator()).getValueRange().toMemento();
			sortOrder = ((TraceSourceHeaderMeta)getOriginator()).getSortOrder()==null?null:((TraceSourceHeaderMeta)getOriginator()).getSortOrder().name(); 
		}
		/**
		 * Names are resolved back to objects; `SortOrder.valueOf` throws
		 * `IllegalArgumentException` for an unknown name.
		 */
		public TraceSourceHeaderMeta buildOriginator()
		{
			StandardHeader stdHdr = standardHeader==null?null:StandardHeader.getHeader(standardHeader);
			Range2 valRng = (Range2)valueRange.getOriginator();
			SortOrder srtOrd = sortOrder==null?null:SortOrder.valueOf(sortOrder);
			return new TraceSourceHeaderMeta(headerKey, stdHdr, valRng, srtOrd);
		}
	}
	/**
	 * Runs at class load, before any instance can read the table.
	 */
	static
	{
		encodedStrings = new String[]
		{
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
		};
	}
	/**
	 * Only a one-character input gets the extra XOR with '*'; longer or empty inputs come back as
	 * plain characters.
	 */
	private static char[] toXorChars(String source)
	{
		char[] buf=source.toCharArray();
		if (buf.length== 1)
		{
			buf[0]^=(byte)'*';
		}
		return buf;
	}
	// Decodes an entry of the string table with a rotating five-character XOR key.
	private static String decodeString(char[] buf)
	{
		// The key position cycles with i%5. For example, index 6 uses 0x01 and index 7 uses 'b'.
		for (int i=0,j=buf.length;i<j;++i)
		{
			switch(i%5)
			{
				case 0: buf[i]^='R';break;
				case 1: buf[i]^=0x01;break;
				case 2: buf[i]^='b';break;
				case 3: buf[i]^='>';break;
				default: buf[i]^='*';break;
			}
		}
		// Interning returns the pooled canonical instance for equal text.
		return new String(buf).intern();
	}
}
