/*
 * Immutable pairing of a header key with its HeaderType, used as a HeaderToken. Equality, ordering
 * and hashing all use the key first and then the type through the commons-lang builders, so the
 * three stay consistent and instances work as map keys and in sorted collections. The
 * registry-aware isEquivalentTo also accepts a StandardHeader that the given map resolves to an
 * equal entry.
 */
package com.valrinix.romulus.core;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HeaderEntry implements HeaderToken, Comparable, Serializable {
    /** group of header field - for type comparison */
    protected final HeaderType headerType;
    /** field id */
    protected final String headerKey;

    public HeaderEntry(String headerKey, HeaderType headerType) {
        // Nulls are refused up front so equals, compareTo and hashCode never see a null field; the
        // message texts come from the static strings table.
        if (headerKey == null)
            throw new NullPointerException(strings[0]);
        if (headerType == null)
            throw new NullPointerException(strings[1]);
        this.headerType = headerType;
        this.headerKey = headerKey;
    }

    public String getHeaderKey() {
        return headerKey;
    }

    public HeaderType getHeaderType() {
        return headerType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeaderEntry)) return false;
        HeaderEntry other = (HeaderEntry)o;
        return new EqualsBuilder()
                .append(headerKey, other.headerKey)
                .append(headerType, other.headerType)
                .isEquals();
    }

    public int compareTo(Object o) {
        // Any argument that is not a HeaderEntry makes this cast throw ClassCastException.
        HeaderEntry other = (HeaderEntry)o;
        return new CompareToBuilder()
                .append(headerKey, other.headerKey)
                .append(headerType, other.headerType)
                .toComparison();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs an odd, non-zero seed and multiplier; both constants here are odd.
        return new HashCodeBuilder(-1366940327, -271499117)
                .append(headerKey)
                .append(headerType)
                .toHashCode();
    }

    public String getHeader(Map headerRegistry) {
        // The map is ignored; the key is the header name.
        return getHeaderKey();
    }

    public boolean isEquivalentTo(HeaderToken other, Map headerRegistry) {
        // For example, if other is a StandardHeader s and the map holds s mapped to an entry with
        // the same key and type, this returns true; if s is absent, get yields null and
        // equals(null) is false.
        return equals(other) || (other instanceof StandardHeader && equals(headerRegistry.get((StandardHeader) other)));
    }

    public boolean isEquivalentTo(HeaderToken other) {
        return equals(other);
    }

    public String toString() {
        return headerKey+""+headerType;
    }

    /**
     * Same in-place XOR scheme as the other decoders, with its own five keys chosen by index
     * modulo 5.
     */
    private static String decode(char[] chars) {
        char[] buffer = chars;
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] ^= 19;
                    break;
                case 1:
                    buffer[i] ^= 25;
                    break;
                case 2:
                    buffer[i] ^= 85;
                    break;
                case 3:
                    buffer[i] ^= 47;
                    break;
                default:
                    buffer[i] ^= 124;
                    break;
            }
        }

        return new String(chars).intern();
    }

    private static char[] toChars(String encoded) {
        char[] storage = encoded.toCharArray();
        if (storage.length == 1) {
            storage[0] ^= 124;
        }
        return storage;
    }

    static {
        String[] temp2 = new String[2];
        String[] temp3 = temp2;
        temp2[0] = decode(toChars(""));
        temp3[1] = decode(toChars(""));
        strings = temp3;
    }

    static private String[] strings;
}
