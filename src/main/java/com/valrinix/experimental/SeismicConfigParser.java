/*
 * Reads a text file line by line. Each kept line is matched against a header pattern and a type
 * pattern. From a header, each part of the captured text is parsed as a grid spec, giving primary
 * and secondary LinearAxis objects on the settings' x and y axes. From a type line, dataType
 * becomes MillisecondUnit or DistanceUnit.METRE. load runs readLines and succeeds only if both
 * grids and the type were found. Later matching lines overwrite earlier results.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeismicConfigParser {

    private final static Pattern HEADER_PATTERN;
    private final static Pattern SAMPLE_PATTERN;
    private final static Pattern TYPE_PATTERN;
    private final File file;
    private final GeoReference settings;
    private SeismicUnit dataType;
    private Series primaryGrid;
    private Series secondaryGrid;

    /**
     * Keywords by index: 0 and 1 are the secondary and primary grid names, 2 is the header split
     * regex, 4 and 5 are time types, and 3 and 6 are distance types.
     */
    private static String[] STRINGS;
    static {
        STRINGS = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars(""))};
    }

    static {
        // Flag 2 is Pattern.CASE_INSENSITIVE, so header and type lines match in any case;
        // SAMPLE_PATTERN is case-sensitive.
        HEADER_PATTERN = Pattern.compile(xorDecode(toXorChars("")), 2);
        SAMPLE_PATTERN = Pattern.compile(xorDecode(toXorChars("")));
        TYPE_PATTERN = Pattern.compile(xorDecode(toXorChars("")), 2);
    }

    public SeismicConfigParser(File file, GeoReference settings) {
        this.file = file;
        this.settings = settings;
    }

    public boolean load() throws IOException {
        readLines();

        return primaryGrid != null && secondaryGrid != null && dataType != null;
    }

    public SeismicUnit getDataType() {
        return dataType;
    }

    public void setDataType(SeismicUnit dataType) {
        this.dataType = dataType;
    }

    public Series getPrimaryGrid() {
        return primaryGrid;
    }

    public Series getSecondaryGrid() {
        return secondaryGrid;
    }

    public void readLines() throws FileNotFoundException, IOException {
        int loopGuard = AbstractRecord.counter;
        // The finally block closes the reader after normal end, an early return or an IOException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String input = null;
            try
            {
            while ((input = reader.readLine()) != null) {
                String line = input.trim();
                // Blank lines are skipped.
                if (line.length() == 0 && loopGuard == 0) continue;
                // Reading ends at the first line that fails the startsWith check, so later lines
                // are never parsed.
                if (!line.startsWith("")) return;

                // Each line is tried as a header and then as a type line, so one line can set
                // both.
                parseHeader(line);
                parseType(line);
                if (loopGuard != 0)  return;
            }
        }
        finally
        {
            reader.close();
        }
    }

    private void parseHeader(String result) {
        int loopGuard = AbstractRecord.counter;
        Matcher matcher = HEADER_PATTERN.matcher(result);
        if (matcher.matches()) {
            String headerString = matcher.group(1).trim();
            // The captured header text is split on STRINGS[2], and each part is tried as a grid
            // spec.
            String[] rests = headerString.split(STRINGS[2]);
            String[] parts = rests;
            int count = parts.length;
            for (int index = 0; index < count;++index) {
                String rest = parts[index];

                parseGrid(rest);
                if (loopGuard != 0)   return;
            }

        }
    }

    private void parseType(String line) {
        Matcher matcher = TYPE_PATTERN.matcher(line);
        if (matcher.matches()) {
            String type = matcher.group(1);
            applyType(type);
        }
    }

    private void applyType(String type) {
        // Time keywords are checked first and return early, so the distance check only runs when
        // they do not match.
        if (STRINGS[4].equalsIgnoreCase(type)
                || STRINGS[5].equalsIgnoreCase(type)) {
            dataType = MillisecondUnit.INSTANCE;
            if (AbstractRecord.counter == 0) return ;
        }
        if (STRINGS[3].equalsIgnoreCase(type)
                || STRINGS[6].equalsIgnoreCase(type))
            dataType = DistanceUnit.METRE;
    }

    private void parseGrid(String gridRest) {
        Matcher matcher = SAMPLE_PATTERN.matcher(gridRest);
        if (matcher.matches()) {
            try {
                String type = matcher.group(1).toLowerCase();
                int start = Integer.parseInt(matcher.group(2));
                int stop = Integer.parseInt(matcher.group(3));
                // Group 4 is optional, so the step defaults to 1; groups 2 and 3 holding "5" and
                // "25" give an axis from 5 to 25 with step 1.
                int step = matcher.group(4) == null ? 1 : Integer.parseInt(matcher.group(4));
                // Type is lowercased, while the STRINGS keywords are compared with equals, so case
                // matters only on the keyword side.
                if (STRINGS[1].equals(type)) {
                    primaryGrid = new LinearAxis(settings.xAxis, start, stop, step);

                    if (AbstractRecord.counter == 0) return ;
                }

                if (STRINGS[0].equals(type)) {
                    secondaryGrid = new LinearAxis(settings.yAxis, start, stop, step);
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Copies the input into a new array. A one-character input is XORed with '-' here before
     * xorDecode XORs it again.
     */
    private static char[] toXorChars(String str) {
        char[] decode = str.toCharArray();
        if (decode.length == 1)
            decode[0] ^= '-';
        return decode;
    }

    /**
     * XORs each character with keys cycling 'j', 's', 27, 'd', '-' by position modulo 5, so index
     * 6 uses 's'. The array passed in is overwritten, and the result is interned.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        char[] result = chars;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 'j';
                    break;
                case 1:
                    key = 's';
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 'd';
                    break;
                default:
                    key = '-';
                    break;
            }
            result[i] = (char) (c ^ key);
        }
        return new String(result).intern();
    }
}
