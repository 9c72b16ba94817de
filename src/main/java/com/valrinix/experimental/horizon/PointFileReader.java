/*
 * Reads point rows from a delimited text file and returns the distinct points in file order.
 * readPoints feeds each kept line to parseLine, which reads x, y, an optional z and a value from
 * the tokens and passes them to addPoint. addPoint stores each new CoordinateKey in the
 * insertion-ordered points map and logs a repeat instead of replacing the stored value. Rejections
 * go through logError, which shares errorCount with the summary written when reading ends.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.earth.well.log.LogRowParser;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PointFileReader implements Deserializer {

    protected final File file;
    /**
     * Selects four required columns (x, y, z, value) over three (x, y, value).
     */
    protected final boolean extendedColumns;
    /**
     * When false and a row has extra columns, the needed columns are taken from the end of the
     * row.
     */
    protected final boolean keyFirst;

    private final int maxErrors = 20;

    /**
     * Insertion-ordered so the returned list follows the file order of each point's first line; it
     * keeps filling across calls on the same instance.
     */
    protected Map points = new LinkedHashMap(1000);

    private int errorCount;
    private MessageList messages = new MessageList();

    private static String[] encodedStrings = {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars(""))
    };

    public PointFileReader(File file, boolean extendedColumns, boolean keyFirst) {

        this.file = file;

        this.extendedColumns = extendedColumns;
        this.keyFirst = keyFirst;
    }

    public List readPoints(MessageList messages) throws IOException {

        // A nonzero ControlFlags.mode makes the loop stop after the first line handed to
        // parseLine.
        int isStopped = ControlFlags.mode;

        if (messages != null)
            this.messages = messages;

        BufferedReader reader = null;

        int lineNo;
        String line,dataString;

        try {

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            lineNo = 0;
            line = null;

            while ((line = reader.readLine()) != null) {

                // Counted before filtering so reported line numbers match the file.
                lineNo ++;

                if ((dataString = line.trim()).length() == 0 && isStopped == 0 ||
                    dataString.startsWith("") ||
                    dataString.startsWith("") ||
                    dataString.startsWith(encodedStrings[4]) ||
                    dataString.startsWith(encodedStrings[5]) ||
                    dataString.startsWith(encodedStrings[3]) && isStopped == 0)
                continue;

                parseLine(line, lineNo);

                if (isStopped != 0)
                    break;
            }
        }
        finally {

            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException ignore) {}
            }

            // Reports only the count beyond the limit, e.g. 23 rejected lines give 3.
            if (errorCount > maxErrors)
                this.messages.addItem(Message.warning("" + (errorCount - maxErrors) + encodedStrings[6]));
        }

        // Returns a new list of the keys; the stored values stay in points.
        return new ArrayList(points.keySet());
    }

    protected boolean parseLine(String line, int lineNumber) throws IOException {

        String[] tokens = LogRowParser.splitTokens(line.trim(), 8, ' ', ',', '\t');

        int n = tokens.length;

        int valueCount = extendedColumns ? 4 : 3;

        if (n < valueCount) {
            logError(encodedStrings[1] + lineNumber + encodedStrings[8] + line + "");
            return false;
        }

        try {

            int offset = 0;

            // E.g. n=6 with three required columns gives offset 3, so x, y and value come from
            // tokens 3 to 5.
            if (n > valueCount && !keyFirst)
                offset = n - valueCount;

            // Arguments are evaluated left to right, so the increments read x, y, then z only when
            // extendedColumns is set, then value; without z, NaN is passed.
            return addPoint(lineNumber,
                (float) parseDouble(tokens[offset ++]),
                (float) parseDouble(tokens[offset ++]),
                extendedColumns ? (float) parseDouble(tokens[offset ++]) : Float.NaN,
                (float) parseDouble(tokens[offset ++]));
        }
        catch (NumberFormatException e) {
            logError(encodedStrings[1] + lineNumber + encodedStrings[7] + line + "");
            return false;
        }
    }

    /**
     * Returns true for a new point; for an equal key already present the first value is kept, the
     * line is logged with the old value, and false is returned.
     */
    protected boolean addPoint(int lineNumber, float x, float y, float z, float value) {

        CoordinateKey p = new CoordinateKey(x, y, z, value);

        Float old = (Float) points.get(p);

        if (old == null) {
            points.put(p, value);
            return true;
        }

        logError(encodedStrings[1] + lineNumber + encodedStrings[0] + p + encodedStrings[2] + old);

        return false;
    }

    protected double parseDouble(String value) {

        // NaN and Infinity parse through Double.valueOf, so they are rejected here as
        // NumberFormatException like other bad tokens.
        double v = Double.valueOf(value);

        if (!Double.isNaN(v) && !Double.isInfinite(v))
            return v;

        throw new NumberFormatException();
    }

    protected void logError(String s) {

        // The count rises before the check, so only the first 19 errors are added, each formatted
        // with the file name.
        if (++errorCount < maxErrors)
            messages.addItem(Message.warningFormatted(encodedStrings[9] + s, new Object[] { file.getName() }));
    }

    /*
     * Deserializer implementation
     */

    @Override
    public Object deserialize(MessageList messages) throws IOException {

        return readPoints(messages);
    }

    /**
     * Flips the character with 103 only for single-character input.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 103;
        }
        return chars;
    }

    /**
     * XORs each character with a key picked by position modulo 5, e.g. index 6 uses 105, then
     * interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; ++i) {
            char c = chars[i];
            char xorByte;
            switch (i % 5) {
            case 0:
                xorByte = 104;
                break;
            case 1:
                xorByte = 105;
                break;
            case 2:
                xorByte = 89;
                break;
            case 3:
                xorByte = 101;
                break;
            default:
                xorByte = 103;
                break;
            }

            chars[i] = (char) (c ^ xorByte);
        }
        return new String(chars).intern();
    }
}
