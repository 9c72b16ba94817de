/*
 * Reads delimited lines from a LineNumberReader and turns each one into an array of converted
 * field values for a RecordReader, using that reader's RecordParser. hasNext does all the work: it
 * reads ahead to the next usable line and fills the shared values array, while next only returns
 * that array, so hasNext must be called before each next. Blank lines are counted, and lines
 * starting with one of the parser's names are collected into the owner's records list instead of
 * being parsed. A line that fails to parse is logged and stored on the owner until the error count
 * exceeds the parser's limit, and then a ValidationException ends the reading.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ValidationException;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * A record iterator that reads data from delimited files.
 */
class LineRecordIterator implements Iterator  {

    /**
     * The wrapped line reader.
     */
    final LineNumberReader reader;

    /**
     * The owning reader.
     */
    final RecordReader owner;

    /**
     * The values of the record.
     */
    private Object[] values;

    /**
     * The number of loaded value.
     */
    private int valueCount;

    /**
     * The fields of the current line.
     */
    private String[] fields;

    /**
     * The text of the current line.
     */
    private String line;

    /**
     * Is the current line a blank one?
     */
    private boolean blank;

    /**
     * Creates an entry iterator.
     *
     * @param owner the owning reader.
     * @param reader the reader.
     */
    LineRecordIterator(RecordReader owner, LineNumberReader reader) {
        super();
        this.owner = owner;
        this.reader = reader;
        // Sized to the whole binding list, null entries included, and reused for every line, so a
        // caller's array is overwritten by the next hasNext.
        this.values = new Object[RecordParser.getRecords(owner.owner).size()];
        this.blank = false;
    }

    @Override
    public boolean hasNext() {
        boolean unsyncDumping = FileSupport.unsyncDumping;
        try {
            lines:
            while ((line = reader.readLine()) != null) {
                try {
                    // A blank line is counted and sets the flag that makes next return null; it is
                    // handed out as an element only once the parser reports finished, and
                    // otherwise skipped.
                    if (line.trim().length() == 0) {
                        RecordReader.incrementBlankLineCount(owner);
                        this.blank = true;
                        if (RecordParser.isFinished(owner.owner) || unsyncDumping) {
                            return true;
                        } else {
                            continue;
                        }
                    } else {
                        this.blank = false;
                    }
                    // lines starting with one of the names are collected instead of parsed
                    for (Iterator i = RecordParser.getNames(owner.owner).iterator(); i.hasNext(); ) {
                        String string = (String)i.next();
                        if (line.startsWith(string)) {
                            // The raw line is kept on the owner and the outer loop moves on
                            // without parsing it.
                            RecordReader.recordsOf(owner).add(line);
                            if (!unsyncDumping) {
                                continue lines;
                            }
                        }
                        if (unsyncDumping) {
                            break;
                        }
                    }
                    this.fields = RecordParser.splitRecord(owner.owner, line);
                    // Values are packed densely, so with bindings [b0, null, b2] only values[0]
                    // and values[1] are filled and values[2] keeps whatever an earlier line left
                    // there.
                    valueCount = 0;
                    for (int i = 0; i < RecordParser.getRecords(owner.owner).size(); ++i) {
                        FilterBinding binding = (FilterBinding)RecordParser.getRecords(owner.owner).get(i);
                        if (binding != null) {
                            // A binding whose index lies past the split fields throws, and that
                            // lands in the catch below as an error for this line.
                            values[valueCount] = binding.converter.parse(fields[binding.index]);
                            ++valueCount;
                        }
                        if (unsyncDumping) {
                            break;
                        }
                    }
                    return true;
                } catch (Exception ex) {
                    // The message carries the reader's current line number, the exception message
                    // and the line text.
                    String error = encodedStrings[4] + reader.getLineNumber() + encodedStrings[3] + ex.getMessage() + encodedStrings[1] + line;
                    RecordReader.errorsOf(owner).add(error);
                    RecordReader.incrementErrorCount(owner);
                    // The count is raised before this check, so with a limit of 3 the fourth
                    // failing line throws, while the first three are only logged and reading goes
                    // on with the next line.
                    if (RecordReader.errorCountOf(owner) > RecordParser.getLimit(owner.owner)) {
                        throw new ValidationException(encodedStrings[0] + RecordReader.nameOf(owner) + encodedStrings[5] + error);
                    } else {
                        RecordParser.getLogger().log(Level.WARNING, error, ex);
                    }
                }
            }
            // Input is exhausted, so the iteration ends.
            return false;
        } catch (IOException ex) {
            // I/O failures are rethrown unchecked, with the source name in the message.
            throw new RuntimeException(encodedStrings[2] + RecordReader.nameOf(owner), ex);
        }
    }

    public Object[] getValues() {
        // Null marks a blank line; any other line yields the shared array.
        return blank ? null : values;
    }

    @Override
    public Object next() {
        // Does not advance the reader, so two calls without a hasNext between them return the same
        // array.
        return getValues();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input is masked; other strings pass through unchanged.
            chars[0] ^= 0x55;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars) {
        // Each char is XORed in place with one of five keys chosen by index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The message fragments used by hasNext, decoded once when the class loads.
     */
    private static String[] encodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

}
