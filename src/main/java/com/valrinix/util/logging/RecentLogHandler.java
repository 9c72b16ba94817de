/*
 * Handler that keeps a bounded list of messages at or above a threshold in an observable value, so
 * observers of messageStore, or of the joined messageView, get each change as records arrive. Each
 * accepted record is formatted with the prefix, printed to stderr and appended. Once more than
 * maxLines records have been counted, the list starts with a line that gives how many are hidden.
 * Every change stores a new list and notifies; close and clearMessages empty it and reset the
 * count.
 */
package com.valrinix.util.logging;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Exposes observable fields which track recent log records.
 */
public class RecentLogHandler extends Handler {

    /**
     * The threshold is compared by intValue, so any Level with a value at least this high passes.
     */
    private final Level level;
    private String prefix = "";
    /**
     * Counts every record accepted since the last reset, not only the ones still shown.
     */
    private int count = 0;
    private final int maxLines;

    /**
     * Starts as the immutable empty list; publish never edits the stored list but always stores a
     * new ArrayList.
     */
    public final ObservableValue messageStore = new ObservableValue(ENCODED_STRING_4, Collections.EMPTY_LIST);
    /**
     * a messageView which returns a string with the stored lines joined
     */
    public final ValueWrapper messageView = messageStore.map(new LineJoiner(this));


    public RecentLogHandler() {
        this(5, Level.WARNING);
    }

    public RecentLogHandler(int lines, Level level) {
        this.maxLines = lines;
        this.level = level;
    }

    public synchronized void publish(LogRecord logRecord) {
        // For example, with the default WARNING threshold, a record at NOTICE_LEVEL (950) passes,
        // while INFO (800) is dropped.
        if (logRecord.getLevel().intValue() < level.intValue()) {
            return;
        }

        List currentLines = (List) messageStore.getValue();
        List messages = new ArrayList();

        count++;
        // previous messages are hidden
        if (count > maxLines){
            messages.add(ENCODED_STRING_2 + (count - maxLines) + ENCODED_STRING_1);
        }

        // getMessage is the raw text, so any parameters in the record are not substituted.
        String msg = String.format(ENCODED_STRING_3, prefix, logRecord.getMessage());

        //always output to stderr
        System.err.println(msg);

        if (currentLines.size() > 0) {
            // Skips the head line when it starts with a marker text and keeps at most maxLines-1
            // older entries, so the new list holds at most maxLines message lines plus an optional
            // count line. Example with maxLines 5 and old list [a,b,c,d]: subList(0,4) keeps all
            // four, and e is appended.
            messages.addAll(currentLines.subList(((String) currentLines.get(0)).startsWith(ENCODED_STRING_0) ? 1 : 0,
                    Math.min(currentLines.size(), maxLines - 1)));
        }

        messages.add(msg);
        messageStore.setValueNotify(messages);
    }

    /**
     * Records are not buffered beyond the observable list, so there is nothing to write out.
     */
    public void flush() {
        // Ignore
    }

    public synchronized void close() throws SecurityException {
        // Setting the empty list also notifies observers, so views clear at once.
        messageStore.setValueNotify(Collections.EMPTY_LIST);
        count = 0;
    }

    public synchronized void clearMessages() {
        messageStore.setValueNotify(Collections.EMPTY_LIST);
        count = 0;
    }

    public void setPrefix(String infoPrefix) {
        prefix = infoPrefix;
    }

    private static final String ENCODED_STRING_0 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_1 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_2 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_3 = decodeChars(encodeChars(""));
    private static final String ENCODED_STRING_4 = decodeChars(encodeChars(""));
    
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 81;
                case 1:
                    yield 59;
                case 2:
                    yield 70;
                case 3:
                    yield 70;
                default:
                    yield 51;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "3".charAt(0);
        }
        return mangled_chars;
    }

}
