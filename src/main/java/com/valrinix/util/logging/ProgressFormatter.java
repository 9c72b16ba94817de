/*
 * Builds one progress line from a label, a percentage and three millisecond durations. Each
 * duration becomes text through commons-lang DurationFormatUtils using one pattern, and
 * String.format then fills a template with all five values.
 */
package com.valrinix.util.logging;

import org.apache.commons.lang.time.DurationFormatUtils;

public class ProgressFormatter {
    /**
     * Index 0 is the duration pattern; index 1 is the template, which receives the label, the
     * percent and the three formatted durations in that order.
     */
    private static String[] ENCODED_STRINGS = new String[]{
            decodeChars(encodeChars("")),
            decodeChars(encodeChars(""))
    };

    /**
     * The template must accept a string, a double and three strings in that order, or
     * String.format throws IllegalFormatException. Callers pass values derived from the
     * percentage, so a percent of 0 can arrive here as a huge total.
     */
    static String formatProgress(String label, double percent, long elapsed, long total, long remain) {
        return String.format(ENCODED_STRINGS[1],
                label,
                percent,
                DurationFormatUtils.formatDuration(elapsed, ENCODED_STRINGS[0]),
                DurationFormatUtils.formatDuration(total, ENCODED_STRINGS[0]),
                DurationFormatUtils.formatDuration(remain, ENCODED_STRINGS[0])
                );
    }

    
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 11;
                case 1:
                    yield 9;
                case 2:
                    yield 47;
                case 3:
                    yield 22;
                default:
                    yield 23;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "\27".charAt(0);
        }
        return mangled_chars;
    }

}
