/*
 * Wraps another RowIterator so it can act as a LookupSource. The wrapper takes the wrapped
 * iterator's direction and position. getLookup returns an IteratorBatchReader over the wrapper
 * itself, but only while the wrapped iterator still has rows. The wrapper's own hasNext, nextValue
 * and next all throw UnsupportedOperationException. Package code reaches the wrapped rows through
 * sourceOf.
 */
package com.valrinix.romulus.enterraindexer.index;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DelegatingIterator extends RowIterator implements LookupSource {

    private RowIterator source;
	private static String sourceLabel = xorDecode(toXorChars(""));

    public DelegatingIterator(RowIterator source) {
        // source is dereferenced here before it is stored, so a null source fails in the
        // constructor with NullPointerException.
        super(source.isForward(),source.getPosition());
        this.source = source;
    }

    @Override
    public RowLookup getLookup() {
        // An exhausted source gives null instead of an empty lookup, so callers must handle null.
        if(!source.hasNext())
        	return null;
        return new IteratorBatchReader(this, (AccessMarker) null);
    }

    public boolean hasNext() {
        throw new UnsupportedOperationException();
    }

    public Integer nextValue() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString()).append(sourceLabel, source).toString();
    }

	@Override
	public Object next() {
		return nextValue();
	}

	/**
	 * Package-private access to the wrapped iterator, because the wrapper's own iteration methods
	 * are not supported.
	 */
	static RowIterator sourceOf(DelegatingIterator iterator) {
		return iterator.source;
	}

	private static char[] toXorChars(String in) {
		final char [] x = in.toCharArray();
		if(x.length ==  1)
		(x[0])^=(char)(123);
		return x;
	}

	private static String xorDecode(char[] source) {
		int count= source.length,index=0;
		final char[] result=source;
		for(;count>index;++index) {
			final char c = source[index];
			final int key;
			switch(index % 5) {
			case 0: key = 113;
				break;
			case 1: key = 86;
				break;
			case 2: key = 113;
				break;
			case 3: key = 41;
				break;
			default: key = 123;
			}
			result[index] = (char) (c ^ key);
		}
		return new String(result).intern();
	}

}
