/*
 * Adapts a TraceSource to the DataSource API by delegating lookup, key names, close, formats,
 * metadata, validity, refresh and file to it. doQuery rejects ordered queries on a source that is
 * not indexed and otherwise returns a FilteredIterable over this wrapper. openIterator iterates
 * the wrapped source directly. unwrap gives the package access to the wrapped source.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.TraceSourceMetaData;

import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class WrappedSource extends DataSource {
    
    public WrappedSource(TraceSource traceSource) {
        super(traceSource.getHeader());
        this.source = traceSource;
    }

    @Override
    public ResultRow lookup(String n) {
        return source.lookup(n);
    }

    @Override
    public String getKeyName(ResultRow record) {
        return source.getKeyName(record);
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public com.valrinix.romulus.core.meta.Format2 getEndianness() {
        return source.getEndianness();
    }

    @Override
    public String toString() {
        // Uses the simple style, listing the wrapped source as one field.
        return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)
            .append(strings[0], source)
            .toString();
    }

    @Override
    protected Iterable doQuery(Criteria query) {
        // A query with at least one order-by column on a source that is not indexed throws
        // DataException, with this wrapper's toString in the message; unordered queries always
        // pass.
        if (!isIndexed() && query.getOrderBy().size() > 0)
            throw new DataException(strings[1] + toString());
        return new FilteredIterable(this, query);
    }

    @Override
    public Iterator openIterator() {
        return source.iterator();
    }

    @Override
    public Endianess getFormat() {
        return source.getFormat();
    }
    
    @Override
    public boolean isIndexed() {
        // Only a wrapped source that is itself a DataSource can report indexed; a plain
        // TraceSource always gives false.
        if (source instanceof DataSource)
            return ((DataSource)source).isIndexed();
        return false;
    }
    
    @Override
    public boolean isValid() {
        return source.isValid();
    }
    
    @Override
    public TraceSourceMetaData getMetaData() throws FileNotFoundException, FileOpenException {
        return source.getMetaData();
    }

    @Override
    public void refresh() {
        source.refresh();
    }

    @Override
    public File getFile() {
        return source.getFile();
    }

    static TraceSource unwrap(WrappedSource source) {
        return source.source;
    }

    private TraceSource source;
    
	/**
	 * Only a one-character input is changed (XOR 37); others are returned as their char array
	 * unchanged.
	 */
	private static char [] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 37;
		return chars;
	}
	/**
	 * XORs each character with a key chosen by its index modulo 5 and interns the result.
	 */
	private static String xorToString(char[] charArray)
	{
		final StringBuilder stringBuilder = new StringBuilder(charArray.length);
		for(int i = 0; charArray.length > i; i++)
		{
			char charTrace = (char)(charArray[i] ^ 

									(i % 5 == 2 ? '\004' :
									(i % 5 == 4 ? '%' :
									(i % 5 == 0 ? 'f' :
									(i % 5 == 3 ? 'U' :
									(i % 5 == 1 ? 'x' : '\027'))))));
			stringBuilder.append(charTrace);
		}
		return stringBuilder.toString().intern();
	}
	/*
	 * Encoded strings, decoded when the class is initialised.
	 */
	private static String[] strings = new String[]
	{ xorToString(toXorChars("")),
	xorToString(toXorChars("")) };
 
}
