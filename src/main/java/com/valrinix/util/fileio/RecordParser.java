/*
 * Collects parsing setup (accepted names, column bindings, a limit, a handler, and optional fixed
 * column widths) and creates RecordReader instances bound to it. The package-private static
 * accessors return the live fields rather than copies, so readers see the parser's current state.
 * Lines are split either by one shared regex pattern or, once widths are set, into fixed-width
 * columns.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.StringConvertible;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Parses records from text input, splitting each line into columns.
 *
 */
public class RecordParser {
    private static final Logger logger;
    private static final Pattern splitter;
    /**
     * Names added through addName; being a set, duplicates collapse.
     */
    private Set names;
    /**
     * Holds the FilterBinding objects made by addColumn, in the order they were added.
     */
    private List records;
    /**
     * Zero until setLimit is called; its meaning is left to code reading it through getLimit.
     */
    private int limit;
    private Invoker handler;
    /**
     * Set by finish and never cleared, so once true it stays true for this parser.
     */
    private boolean finished;
    /**
     * Null selects regex splitting; otherwise each entry is a column width in characters.
     */
    private int[] columnWidths;

    public RecordParser() {
        this.names = new HashSet();
        this.records = new ArrayList();
        this.limit = 0;
        this.finished = false;
    }

    public void addName(final String name) {
        names.add(name);
    }

    public void addColumn(final int columnIndex, final StringConvertible converter) {
        // Each call appends a new binding, so adding the same column index twice yields two
        // bindings.
        records.add(new FilterBinding(this, converter, columnIndex));
    }

    public RecordReader openFile(final File file) throws IOException {
        // The FileReader is opened here and handed to the reader, which is named by the file name
        // without its path; if opening fails, the IOException is thrown before any reader exists.
        RecordReader reader = new RecordReader(this, file.getName(), new FileReader(file));
        return reader;
    }

    public RecordReader createReader(final String name, final Reader input) {
        RecordReader reader = new RecordReader(this, name, input);
        return reader;
    }

    public void setHandler(final Invoker inv) {
        this.handler = inv;
    }

    public void finish() {
        this.finished = true;
    }

    public void setColumnWidths(final int[] widths) {
        this.columnWidths = widths;
    }

    /**
     * With widths, cuts consecutive slices of the untrimmed line and trims each one; e.g. widths
     * {3,4} on "ab cdefg" give "ab" and "cdef", and the trailing "g" is dropped.
     */
    private String[] splitLine(final String rawLine) {
        boolean loopBreakFlag = FileUtil.loopBreakFlag;
        if (this.columnWidths == null) {
            // The line is trimmed first, so leading and trailing spaces never reach the pattern.
            return RecordParser.splitter.split(rawLine.trim());
        }
        // Slots past the end of the line stay null; e.g. widths {3,4,5} on "abcde" fill index 0
        // and 1, then break, leaving index 2 null.
        String[] results = new String[this.columnWidths.length];
        int start = 0;
        for (int i = 0; i < results.length; ++i) {
            int end = Math.min(start + this.columnWidths[i], rawLine.length());
            results[i] = rawLine.substring(start, end).trim();
            if ((start = end) >= rawLine.length()) {
                break;
            }
            if (loopBreakFlag) break;
        }
        return results;
    }

    public void setLimit(final int max) {
        this.limit = max;
    }

    /**
     * These static accessors expose private state to package code; the set and list are returned
     * live, so changing them changes this parser.
     */
    static Invoker getHandler(final RecordParser rp) {
        return rp.handler;
    }

    static List getRecords(final RecordParser rp) {
        return rp.records;
    }

    static boolean isFinished(final RecordParser rp) {
        return rp.finished;
    }

    static Set getNames(final RecordParser rp) {
        return rp.names;
    }

    static String[] splitRecord(final RecordParser rp, final String rawRecord) {
        return rp.splitLine(rawRecord);
    }

    static int getLimit(final RecordParser rp) {
        return rp.limit;
    }

    static Logger getLogger() {
        return logger;
    }

    private static char[] toChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length ==  1) {
            buf[0] = (char)((short)buf[0] ^ 0x10);
        }
        return buf;
    }

    private static String decode(char[] buf) {
        int len = buf.length;
        for (int i = 0; len > i; ++i) {
            int n2 = i;
            buf[n2] = (char)(buf[n2] ^ (char)(i % 5 == 0 ? 57 : (i % 5 == 1 ? 11 : (i % 5 == 2 ? 24 : (i % 5 == 3 ? 70 : 16)))));
        }
        return new String(buf).intern();
    }

    static {
        logger = Logger.getLogger(RecordParser.class.getName());
        // Compiled once in the static initializer and shared by all instances.
        splitter = Pattern.compile(decode(toChars("")));
    }
}
