/*
 * Describes a header field as a HeaderEntry key and type plus an immutable attribute map, with
 * equality and hashing that include the attributes. The constructor copies non-empty attributes
 * into an insertion-ordered map wrapped read-only, so later changes to the caller's map do not
 * show through. Static constants describe the inline, crossline and two float fields. Their names
 * and the toString formats come from a table decoded by XOR when the class loads.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo.ColumnType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class HeaderField extends HeaderEntry {

	private Map attributes;

	/**
	 * Format strings for toString: the first takes key and type, the second also the attribute
	 * map.
	 */
	private static String[] strings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")) };

	public static HeaderField INLINE_FIELD = new HeaderField(StandardHeader.INLINE.getValue(), 
			HeaderType.INT_TYPE, null);

	public static HeaderField CROSSLINE_FIELD = new HeaderField(StandardHeader.CROSSLINE.getValue(), 
			HeaderType.INT_TYPE, null);

	public static HeaderField FLOAT_FIELD_1 = new HeaderField(
			xorDecode(toXorChars("")), HeaderType.FLOAT_TYPE, null);

	public static HeaderField FLOAT_FIELD_2 = new HeaderField(
			xorDecode(toXorChars("")), HeaderType.FLOAT_TYPE, null);

	public HeaderField(String headerKey, HeaderType headerType,
			Map attributes) {

			super(headerKey, headerType);

			// Null and empty both become the shared empty map, so attributes is never null after
			// construction and equals can call attributes.equals without a null check.
			if (attributes == null || attributes.isEmpty()) {
					this.attributes = Collections.<String, String>emptyMap();
					
			} else {
					this.attributes = Collections
							.unmodifiableMap(new LinkedHashMap<String,Object>(attributes));
			}
	}

	public String getName() {
		return getHeaderKey();
	}

	/** The kind of value of this field: FLOAT for the floating types, SHORT for shorts, INT for the others. */
	public ColumnType getKind() {
		if (getHeaderType().isFloat())
			return ColumnType.FLOAT;
		return getHeaderType() == HeaderType.SHORT_TYPE ? ColumnType.SHORT : ColumnType.INT;
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getAttribute(String key) {
		if (attributes == null) {
			return null;
		}

		return (String) attributes.get(key);
	}

	@Override
	public String toString() {

		// Picks the two-argument format when there are no attributes, otherwise the three-argument
		// one that also prints the map.
		if (attributes == null || attributes.isEmpty())
			return String.format(HeaderField.strings[0],
				getHeaderKey(), getHeaderType());
		else {
			return String.format(HeaderField.strings[1],
				getHeaderKey(), getHeaderType(), attributes);
		}
	}

	@Override
	public int hashCode() {

			return (new HashCodeBuilder())
				.appendSuper(super.hashCode())
				.append(attributes).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {

			if (this == obj) {
				return true;
			}

			// Both objects must be HeaderField and match on the HeaderEntry part before the
			// attribute maps are compared. Because null becomes the empty map, fields built with
			// null and with an empty map are equal and hash alike.
			if ((obj instanceof HeaderField) && super.equals(obj)) {

					HeaderField other = (HeaderField) obj;

					return attributes.equals(other.attributes);
			}

			return false;
	}

	/**
	 * Flips a single-character string with 66; longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chararray = s.toCharArray();
		int len = chararray.length;
		int code = 0 ^ 66;
		if (len == 1)
			chararray[0] = (char) (chararray[0] ^ code);
		return chararray;
	}

	/**
	 * XORs each character in place with 110, 119, 29, 57 or 66, chosen by its position modulo 5,
	 * and interns the result.
	 */
	private static String xorDecode(char[] chararray) {
		int len = chararray.length;
		for (int i = 0; len > i; i++) {
			chararray[i] = (char) (chararray[i] ^ (i % 5 == 0 ? 110
					: (i % 5 == 1 ? 119 : (i % 5 == 2 ? 29
							: (i % 5 == 3 ? 57 : 66)))));
		}
		return (new String(chararray)).intern();
	}
}
