/*
 * Filter that caps how many distinct messages at selected levels get through. Records at other
 * levels always pass; each message at a selected level passes only the first time it is seen, and
 * only until maxCount messages have passed. When the cap is reached, it logs one summary naming
 * the logger. Level membership uses Level.equals, which compares integer values, and seen messages
 * stay in a TreeSet for the filter's lifetime.
 */
package com.valrinix.util.logging;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ThrottleFilter implements Filter {
    private final Logger logger;
    private final int maxCount;
    private long count = 0;
    /**
     * TreeSet uses natural ordering, so a record with a null message at a selected level throws
     * NullPointerException here or at the equals check below.
     */
    private TreeSet seenMessages = new TreeSet();
    private List levels;
    private String summaryMessage;
    private static String[] ENCODED_STRINGS = new String[]{
            decodeChars(encodeChars("")),
            decodeChars(encodeChars(""))
    };

    public ThrottleFilter(Logger logger) {
        // Default: up to 10 distinct WARNING messages, then a summary.
        this(logger, 10, new Level[] { Level.WARNING });
    }

    /**
     * filters messages from a given logger based on severity
     * @param logger - the log whose messages are filtered
     * @param maxCount - the number of distinct messages let through before suppression starts
     * @param severities - the different severity levels to filter
     */
    public ThrottleFilter(Logger logger, int maxCount, Level[] severities) {
        // A null or empty array falls back to WARNING alone, so the filter always checks at least
        // one level.
        if (severities == null || severities.length == 0) {
            severities = new Level[] { Level.WARNING };
        }
        this.logger = logger;
        this.maxCount = maxCount;
        this.levels = Arrays.asList(severities);
        // Built once from the logger's name between two fixed texts; isLoggable recognises the
        // summary by equality with this string.
        this.summaryMessage = ENCODED_STRINGS[0] + logger.getName() + ENCODED_STRINGS[1];
    }

    public boolean isLoggable(LogRecord record) {
        if (!levels.contains(record.getLevel())) {
            return true;
        }
        String message = record.getMessage();
        // A message that has passed once is dropped every time after, even before the cap is
        // reached.
        if (seenMessages.contains(message)) {
            return false;
        }

        // The summary always passes and counts. Example with maxCount 2: A passes (count 1), A
        // again is dropped, B passes (count 2), and C triggers the summary and is dropped.
        if (message.equals(summaryMessage)) {
            count++;
            return true;
        } else if (count < maxCount) {
            seenMessages.add(message);
            count++;
            return true;
        } else if (count == maxCount && !message.equals(summaryMessage)) {
            // If this filter is attached to this same logger, the summary comes back through
            // isLoggable, passes and raises count to maxCount+1, so it is logged only once.
            // Otherwise count stays at maxCount, and each new message logs the summary again.
            logger.log(record.getLevel(), summaryMessage);
        }
        return false;
    }

    
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 100;
                case 1:
                    yield 23;
                case 2:
                    yield 114;
                case 3:
                    yield 108;
                default:
                    yield 39;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "'".charAt(0);
        }
        return mangled_chars;
    }

}
