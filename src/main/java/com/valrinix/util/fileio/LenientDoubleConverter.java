/*
 * Converts values to Double for commons-beanutils and returns NaN instead of failing when the
 * input cannot be parsed. String input is trimmed and handled by a branch that drops the last
 * character and scales the number down by 100. Any other object is parsed from its toString form.
 * Each distinct input that fails to parse is logged as a warning once per converter instance, and
 * the shared set of such inputs is only ever added to.
 */
package com.valrinix.util.fileio;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javolution.lang.TypeFormat;

import org.apache.commons.beanutils.Converter;

/**
 * A converter that converts wrong decimal numbers to NaN instead of failing.
 */
public final class LenientDoubleConverter implements Converter {

    // --- FIELDS ---

    /**
     * The reported (and printed) strings.
     */
    private final Set reportedValues;

    // --- INIT ---

    /**
     * The logger.
     */
    private static final Logger logger;

    // --- CONVERSION METHOD ---

    /**
     * Converts the specified value to a double, or NaN if it cannot be parsed.
     *
     * @param type the requested type.
     * @param value the value.
     *
     * @return the converted value.
     */
    @Override
    public Object convert(Class type, Object value) {
        // Only String input gets trimming and the scaling branch; any other object, including
        // null, goes straight to the toString parse below.
        if (String.class.isInstance(value)) {
            String text = ((String)value).trim();
            // Empty or all-whitespace text yields NaN without a warning.
            if (text.length() == 0) {
                return Double.valueOf(Double.NaN);
            }
            if (text.endsWith("")) {
                // In this branch, one-character text has nothing left once its last character is
                // dropped, so it yields NaN.
                if (text.length() == 1) {
                    return Double.valueOf(Double.NaN);
                }
                text = text.substring(0 , text.length() - 1);
                try {
                    // The last character is removed and the rest is divided by 100, so text whose
                    // leading part is 12.5 yields 0.125.
                    return Double.valueOf(TypeFormat.parseDouble(text) / 100 );
                } catch (RuntimeException x) {
                    // The set is keyed by the untrimmed input, so the same failing value is
                    // reported only once while differently padded forms are each reported.
                    if (!reportedValues.contains(value)) {
                        reportedValues.add(value);
                        logger.warning(encodedStrings[2] + value + encodedStrings[1]);
                    }
                    return Double.valueOf(Double.NaN);
                }
            }
        }
        try {
            // A null value makes toString throw a NullPointerException, which is caught here, so
            // null yields NaN and is logged the first time.
            return Double.valueOf(TypeFormat.parseDouble(value.toString()));
        } catch (RuntimeException x) {
            if (!reportedValues.contains(value)) {
                reportedValues.add(value);
                logger.warning(encodedStrings[3] + value + encodedStrings[0]);
            }
            return Double.valueOf(Double.NaN);
        }
    }

    // --- INTERNAL METHOD ---

    static {
        logger = Logger.getLogger(LenientDoubleConverter.class.getName());
    }

    public LenientDoubleConverter() {
        // Each instance has its own set, so separate converters report the same bad value
        // independently.
        reportedValues = new HashSet();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input is masked; empty and longer strings pass through
            // unchanged.
            chars[0] ^= 0xc;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars) {
        // Each char is XORed in place with one of five keys chosen by index modulo 5; index 3, for
        // example, uses the fourth key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The four warning fragments used by convert, decoded once when the class loads.
     */
    private static String[] encodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
}
