package com.valrinix.util.fileio;

import com.valrinix.util.ui.MessageList;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads records line by line from a reader.
 */
public class RecordReader {

    /** The wrapped reader. */
    private Reader reader;

    /**
     * Creates a new reader.
     *
     * @param parser the owning parser.
     * @param name the name of the source.
     * @param reader the wrapped reader.
     */
    public RecordReader(RecordParser parser, String name, Reader reader) {
        this.owner = parser;
        this.records = new ArrayList();
        this.errors = new ArrayList();
        this.buffer = new MessageList();
        this.name = name;
        this.reader = reader;
    }
    
    /** The collected errors. */
    private List errors;
    
    /** The collected lines that were not parsed. */
    private List records;

    private String name;
    
    private long errorCount;
    
    private long blankLineCount;
    
    private final MessageList buffer;
    
    /**
     * Returns an iterator over the converted records.
     */
    public Iterator iterator() throws IOException {
        Iterator base = lineIterator();
        return new ConvertingIterator(this, base);
    }

    /**
     * Returns an iterator over the values of the lines. The reader can only be consumed once.
     */
    public Iterator lineIterator() throws IOException {
        if (reader == null) {
            throw new RuntimeException(encodedString);
        }
        LineNumberReader lreader = new LineNumberReader(reader);
        reader = null;
        return new LineRecordIterator(this, lreader);
    }

    public List getErrors() {
        return errors;
    }

    public List getRecords() {
        return records;
    }

    static long incrementBlankLineCount(RecordReader reader) {
        return reader.blankLineCount++;
    }

    static List recordsOf(RecordReader reader) {
        return reader.records;
    }

    static List errorsOf(RecordReader reader) {
        return reader.errors;
    }

    static long incrementErrorCount(RecordReader reader) {
        return reader.errorCount++;
    }

    static long errorCountOf(RecordReader reader) {
        return reader.errorCount;
    }

    static String nameOf(RecordReader reader) {
        return reader.name;
    }
    
    final RecordParser owner;

    private static String encodedString = xorDecode(toXorChars(""));

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x34;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
