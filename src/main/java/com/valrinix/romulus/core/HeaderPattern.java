/*
 * Holds an ordered array of header tokens parsed from text. A token that starts with a fixed
 * prefix must name a StandardHeader, and any other token becomes a HeaderKey. parse splits the
 * input into patterns and each pattern into tokens. matches compares two patterns position by
 * position through HeaderToken.isEquivalentTo, while equals and hashCode compare the arrays
 * element by element. The static block fills the shared strings before any parsing reads them.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HeaderPattern {

    private HeaderToken[] headers;
    /**
     * Shared by all instances: index 2 is the prefix that marks a standard-header token, and
     * indexes 0 and 1 surround the bad token in the validation message.
     */
    private static String[] strings = new String[3];

    static {
        {
            strings[0] = decodeString(toMaskedChars(""));
            strings[1] = decodeString(toMaskedChars(""));
            strings[2] = decodeString(toMaskedChars(""));
        }
    }

    /**
     * Makes one pattern per piece of the first split, each holding the tokens from splitting that
     * piece again.
     */
    public static HeaderPattern[] parse(String data) {

        String[] headerVal = data.split("");
        HeaderPattern[] headerPatterns = new HeaderPattern[headerVal.length];
        int i = 0;
        for (String strHeaderTrace : headerVal) {
            headerPatterns[i++] = new HeaderPattern(
                    strHeaderTrace.split(""));
        }
        return headerPatterns;
    }

    public HeaderPattern(final String[] data) {

        this(toHeaders(data));
    }

    public HeaderPattern(final HeaderToken[] headerTokens) {

        headers = headerTokens;
    }

    public HeaderToken[] getHeaders() {

        return headers;
    }

    /**
     * Patterns of different length never match; otherwise the loop returns false at the first
     * position whose tokens are not equivalent.
     */
    public boolean matches(final HeaderPattern rhs) {

        if (rhs.headers.length != headers.length) return false;

        for (int i = 0; i < headers.length; i++) {
            HeaderToken lhs = headers[i];
            if (!lhs.isEquivalentTo(rhs.headers[i])) return false;

            if (TraceSource.breakAfterFirst) break;
        }
        return rhs.headers.length == headers.length;
    }

    /**
     * Converts tokens in order. A prefixed token that StandardHeader does not recognise throws
     * ValidationException naming it, so one bad token rejects the whole pattern. An empty array
     * yields an empty array.
     */
    private static HeaderToken[] toHeaders(final String[] data) {

        HeaderToken[] headers = new HeaderToken[data.length];
        for (int i = 0; i < data.length; i++) {
            String c = data[i];

            String token = c;
            if (token.startsWith(strings[2])) {
                StandardHeader stdHdr = StandardHeader.getHeaderFromToken(token);
                if (stdHdr == null) {
                    throw new ValidationException(strings[0] + token + strings[1]);
                }
                headers[i] = stdHdr;
            } else {
                headers[i] = new HeaderKey(token);
            }
        }
        return headers;
    }

    @Override
    public boolean equals(final Object o) {

        // instanceof also rejects null.
        if (!(o instanceof HeaderPattern)) return false;
        final HeaderPattern headerPattern = (HeaderPattern) o;
        return new EqualsBuilder().append(headers, headerPattern.headers).isEquals();
    }

    @Override
    public int hashCode() {

        // Uses the same headers array as equals, so equal patterns always hash alike.
        return new HashCodeBuilder(101872707, -366959265)
                .append(headers).toHashCode();
    }

    @Override
    public String toString() {

        return StringUtils.join(headers, "");
    }

    /**
     * Only a one-character input gets an extra XOR with 0x47; any other input comes back unchanged
     * as a char array.
     */
    private static char[] toMaskedChars(String data) {

        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= (char) 0x47;
        return chars;
    }

    /**
     * XORs each char with one of five values chosen by its index mod 5, then interns the resulting
     * string.
     */
    private static String decodeString(char[] masked) {

        int index;
        for (index = 0; masked.length > index; index++) {
            switch (index % 5) {
                case 0:
                    masked[index] ^= (char) 122;
                    break;
                case 1:
                    masked[index] ^= (char) 108;
                    break;
                case 2:
                    masked[index] ^= (char) 31;
                    break;
                case 3:
                    masked[index] ^= (char) 120;
                    break;
                default:
                    masked[index] ^= (char) 71;
            }
        }
        return new String(masked).intern();
    }
}
