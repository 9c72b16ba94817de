package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Maps standard headers to their header entries and names, and keeps the list of indexable headers.
 */
public class HeaderRegistry implements Serializable {
    // The header entries of the file
    private List headers;
    // Map for looking up type of entry given a standard header; entries are now easy to get name from via getHeaderKey
    private Map columnsByHeader;
    // Map for looking up a header given a header entry
    private Map headersByColumn;
    // Convenience lookup to get a potential header entry from the name
    private Map columnsByName;
    // Convenience lookup to get a potential header from the name
    private Map headersByName;
    // Inverted map that maps every header to its name
    private Map namesByHeader;
    // List of headers that are indexable for faster look-up
    private List indexableHeaders;
    private static String[] messages = new String[]{
            (decodeString(decodeChars(""))),
            (decodeString(decodeChars("")))
    };

    // Constructor for reading the headers by entries
    public HeaderRegistry(List details, Map map) {
        this.headers = details;
        columnsByHeader = map;
        // Invert to look for header given column
        headersByColumn = MapUtils.invertMap(columnsByHeader);
        headersByName = new HashMap();
        columnsByName = new HashMap();
        // Populate names for columns as well as type
        for (HeaderEntry entry : (List<HeaderEntry>) headers) {
            columnsByName.put(entry.getHeaderKey(), entry);
        }
        // First let's map the type given the name, then invert so that we can get the name by header
        headersByName = new HashMap();
        Iterator it = ((Set<StandardHeader>) columnsByHeader.keySet()).iterator();
        while (it.hasNext()) {
            StandardHeader h = (StandardHeader) it.next();
            headersByName.put((((HeaderEntry) columnsByHeader.get(h)).getHeaderKey()), h);
        }
        // We now have a name mapped to the header.
        namesByHeader = MapUtils.invertMap(headersByName);
        rebuildIndexable();
    }

    // Get the list of header entries that were read in
    public List getHeaders() {
        return (headers);
    }

    // Get the names mapped by header
    public Map getNamesByHeader() {
        return (namesByHeader);
    }

    // Get the columns by header
    public Map getColumnsByHeader() {
        return (columnsByHeader);
    }

    // Get the column given the token (have token, yield column)
    public HeaderEntry getColumn(HeaderToken token) {
        return ((columnFor(token.getHeader(namesByHeader))));
    }

    public StandardHeader headerOf(HeaderEntry he) {
        return ((StandardHeader) headersByColumn.get(he));
    }

    /** The name under which an axis (a header) stands in this registry. */
    public String formatAxis(HeaderToken axis) {
        return nameOf(axis);
    }

    public String nameOf(HeaderToken item) {
        return (item.getHeader(namesByHeader));
    }

    public HeaderType typeOf(StandardHeader h) {
        return (getColumn((HeaderToken) h).getHeaderType());
    }

    public boolean isIntName(String fieldName) {
        return (isIntType((HeaderEntry) columnsByName.get(fieldName)));
    }

    public boolean isIntHeader(HeaderToken h) {
        return (isIntName(h.getHeader(namesByHeader)));
    }

    public boolean isIntType(HeaderEntry entry) {
        return (null == entry) ? (false) : (entry.getHeaderType() == (HeaderType.INT_TYPE));
    }

    public boolean isShortName(String fieldName) {
        HeaderEntry entry = (HeaderEntry) columnsByName.get(fieldName);
        return (null == entry) ? (false) : (entry.getHeaderType() == (HeaderType.SHORT_TYPE));
    }

    public boolean isFloatName(String fieldName) {
        HeaderEntry entry = (HeaderEntry) columnsByName.get(fieldName);
        return (null == entry) ? (false) : (entry.getHeaderType() == (HeaderType.FLOAT_TYPE));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return ((new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)).
                append(messages[0], (columnsByHeader.toString())).
                toString()
        );
    }


    /**
     * Gets the header entry for a registered tag
     */
    public HeaderEntry columnFor(String tag) {
        return (HeaderEntry) columnsByName.get(tag);
    }

    /**
     * Gets the header for a registered tag
     */
    public StandardHeader headerNamed(String tag) {
        return null == tag ? null : (StandardHeader) headersByName.get(tag);
    }

    /**
     * @return the names of the given headers
     */
    public String[] namesOf(HeaderToken[] all) {
        String[] result = new String[all.length];
        for (int idx = 0; idx < all.length; idx++) {
            result[idx] = all[idx].getHeader(namesByHeader);
            if (TraceSource.breakAfterFirst)
                break;
        }
        return (result);
    }

    // Calls on the token and indicates if the header is indexed
    public boolean isIndexable(HeaderToken h) {
        StandardHeader header = headerNamed(h.getHeader(getNamesByHeader()));
        return (null != header && header.isIndexableHeader());
    }

    public boolean isIndexableName(String string) {
        StandardHeader h = (StandardHeader) headersByName.get(string);
        if (null == h)
            return (false);
        return (hasColumn(h));
    }

    public boolean isIndexableColumn(String string) {
        HeaderEntry entry = (HeaderEntry) columnsByName.get(string);
        if (null == entry)
            return (false);
        return (hasColumn(entry));
    }

    /**
     * @return true if the token given maps to a header entry registered for this file
     */
    public boolean hasColumn(HeaderToken token) {
        String proposed = token.getHeader(getNamesByHeader());
        return (columnFor(proposed) != null);
    }

    /**
     * Ensure that this registry has metadata defined for all the given names
     *
     * @param names the names to check for
     * @throws ValidationException
     */
    public void requireNames(String[] names) {
        for (String name : names) {
            if (!isIndexableColumn(name))
                throw new ValidationException(name + messages[1]);
            if (TraceSource.breakAfterFirst)
                break;
        }
    }

    /**
     * Sets the name for the header entry given in both its header and column registry.
     */
    public void setName(StandardHeader header, String newName) {
        HeaderEntry col = columnFor(newName);
        namesByHeader.put(header, newName);
        headersByName.put(newName, header);
        columnsByHeader.put(header, col);
        columnsByName.put(newName, col);
        rebuildIndexable();
    }

    // Copies the column name of one header to another
    public void copyColumn(StandardHeader h1, StandardHeader h2) {
        // Gets the string of the one header, and sets the other to use it
        String existing = getColumn((HeaderToken) h1).getHeaderKey();
        setName(h2, existing);
    }

    /**
     * @return the indexable headers defined by this registry, up to date.
     */
    public List getIndexableHeaders() {
        return (indexableHeaders);
    }

    private void rebuildIndexable() {
        indexableHeaders = new ArrayList();
        for (StandardHeader header : StandardHeader.values()) {
            if (null != getColumn((HeaderToken) header) && header.isIndexableHeader()) {
                indexableHeaders.add(header);
            }
        }
    }

	private static char[] decodeChars(String enc) { char[] chars = enc.toCharArray(); if (chars.length == 1) {
		chars[0] ^= String.valueOf((char) 73).hashCode(); } return chars; }
	private static String decodeString(char[] chars) { for (int i = 0, len = chars.length; i < len; i++) { chars[i]
		^= (i % 5 == 0) ? (char) 82 : (i % 5 == 1) ? (char) 70 : (i % 5 == 2) ? (char) 102 : (i % 5 == 3) ? (char) 44
		: (char) 73; } return new String(chars).intern(); }

}
