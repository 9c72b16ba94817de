/*
 * DataSource that answers queries by reading a FileSource's file through a TraceReader. Header,
 * properties, lookup, key names, formats, validity, refresh and close are all delegated to a
 * template source. The constructor accepts only a FileSource and takes its file and options from
 * it. Every query, including the full iteration from openIterator, builds a fresh TraceReader, and
 * isIndexed always reports true whatever the template says.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.Named;
import com.valrinix.romulus.TraceReader;
import com.valrinix.romulus.core.meta.Format2;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

/**
 * A {@link DataSource} that reads directly from a file.
 */
public class FileBackedSource extends DataSource {

    private File file;
    private DataSource source;
    private PropertyType reference;

    /**
     * Constructs a data source reading the file of the given source.
     * 
     * @param original the source whose file is read; must be a {@link FileSource}
     * @param template the data source the other calls are delegated to
     */
    public FileBackedSource(PropertyType original, DataSource template) {
        // The template's header goes to the superclass, and getHeader also delegates to the
        // template.
        super(template.getHeader());
        // A source of any other type is rejected before any field is set.
        if (!(original instanceof FileSource))
            throw new NotImplementedException(message);
        this.file = ((FileSource)original).getFile();
        this.reference = original;
        this.source = template;
    }

    @Override
    protected Iterable doQuery(Criteria query) {
        Named formatSwitch = reference.getOptions();
        return new TraceReader(formatSwitch).iterate(file, source, query);
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public Iterator openIterator() {
        Iterable all = doQuery(Criteria.EMPTY);
        return all.iterator();
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public Format2 getEndianness() {
        return source.getEndianness();
    }

    @Override
    public ResultRow lookup(String n) {
        return source.lookup(n);
    }

    @Override
    public HeaderRegistry getHeader() {
        return source.getHeader();
    }

    @Override
    public Map getProperties() {
        return source.getProperties();
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public boolean isIndexed() {
        return true; // file-backed sources are always indexed
    }

    @Override
    public String getKeyName(ResultRow record) {
        return source.getKeyName(record);
    }

    @Override
    public Endianess getFormat() {
        return source.getFormat();
    }

    @Override
    public boolean isValid() {
        return source.isValid();
    }

    @Override
    public void refresh() {
        source.refresh();
    }
	/**
	 * Only a one-character input is changed (XOR 99); others are returned as their char array
	 * unchanged.
	 */
	private static char [] toXorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 99;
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

									(i % 5 == 2 ? 'c' :
									(i % 5 == 4 ? 'c' :
									(i % 5 == 0 ? 'U' :
									(i % 5 == 3 ? '$' :
									(i % 5 == 1 ? ';' : 'c'))))));
			stringBuilder.append(charTrace);
		}
		return stringBuilder.toString().intern();
	}
	/*
	 * Encoded string, decoded when the class is initialised.
	 */
	private static String message = xorToString(toXorChars(""));
 
}
