/*
 * Loads curve samples from a delimited text file and turns them into FloatSeries keyed by curve
 * name. readCurves reads the file line by line and hands each kept line to parseLine, which splits
 * it into a name, a key and a value and appends the pair to that name's list in valuesByName.
 * After the file is closed, each name is looked up as a layer of curveSource, its keys are
 * gathered into a Series by a RangeAccumulator, and its values are placed into a sample array
 * aligned with that Series. Parse problems go through logError, which shares errorCount with the
 * summary written when reading ends.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.earth.well.log.LogRowParser;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurveFileReader implements Deserializer {

    protected final File file;
    /**
     * When true a row needs four columns instead of three; the constructor always sets it false.
     */
    protected final boolean extendedColumns;
    /**
     * When false and a row has more columns than required, parseLine reads the trailing columns;
     * the constructor sets it true.
     */
    protected final boolean keyFirst;

    private final int maxErrors = 20;

    /**
     * Counts every rejected line, including those past the reporting limit, so readCurves can
     * report how many were suppressed.
     */
    private int errorCount;

    /**
     * Replaced by the caller's list when readCurves receives a non-null one; otherwise warnings
     * collect in this private list.
     */
    private MessageList messages = new MessageList();

    /**
     * Maps each curve name to a list of float[2] pairs {key, value} in file order; readCurves
     * removes each entry it turns into a curve.
     */
    private final Map valuesByName = new HashMap();

    private final GeoModel2 curveSource;
    /**
     * Passed unchanged to FloatSeries.fromValues for every curve built.
     */
    private final SeismicUnit seismicContext;

    /**
     * Message fragments built once at class load by decode; readCurves, parseLine and logError
     * pick them by index.
     */
    private static String[] encodedStrings = {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars(""))
    };

    public CurveFileReader(GeoModel2 curveSource, File file, SeismicUnit seismicContext) {

        this.curveSource = curveSource;

        this.file = file;

        this.seismicContext = seismicContext;

        extendedColumns = false;
        keyFirst = true;
    }

    public Map readCurves(MessageList messages) throws IOException {

        // A nonzero ControlFlags.mode changes the flow throughout: the read loop stops after the
        // first parsed line and the build loop returns after the first curve it stores.
        int isStopped = ControlFlags.mode;

        if (messages != null)
            this.messages = messages;

        BufferedReader reader = null;

        int lineNo;
        String line, dataString;

        try {

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            lineNo = 0;
            line = null;

            while ((line = reader.readLine()) != null) {

                lineNo ++;

                // Line numbers advance before this filter, so reported numbers still match the
                // file even when lines are skipped.
                if ((dataString = line.trim()).length() == 0 && isStopped == 0 ||
                    dataString.startsWith("") && isStopped == 0)
                    continue;

                parseLine(line, lineNo);

                if (isStopped != 0)
                    break;
            }
        }
        finally {

            // Closing in finally releases the file even when reading throws; a close failure is
            // ignored so it cannot replace an earlier exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }

            // Summary for errors beyond the limit, e.g. 25 rejected lines give a count of 5.
            if (errorCount > maxErrors)
                this.messages.addItem(Message.warning("" + (errorCount - maxErrors) + encodedStrings[1]));
        }

        Map curves = new HashMap();

        // The names are copied because the loop removes entries from valuesByName, which would
        // break iteration over its live key set.
        List<String> curveNames = new ArrayList(valuesByName.keySet());

        for (String curveName : curveNames) {

            SeismicLine layer = curveSource.getLayer(curveName);

            if (layer == null) {

                // An unknown name is reported and, with mode zero, its pairs stay in valuesByName.
                this.messages.addItem(Message.warning(encodedStrings[0] + curveName));

                if (isStopped == 0)
                    continue;
            }

            RangeAccumulator accumulator = new RangeAccumulator(layer.cmpCurve);

            List values = (List) valuesByName.remove(curveName);

            for (float[] v : (List<float[]>) values) {

                accumulator.add(v[0]);

                if (isStopped != 0)
                    break;
            }

            Series series = accumulator.build();

            // A null or empty Series gives no entry for this name, e.g. a name whose lines all
            // failed numeric parsing has an empty list.
            if (series != null && (series.size() != 0 || isStopped != 0)) {

                float[] samples = new float[series.size()];

                // Each pair writes its value at the slot indexOf gives for its key; a later pair
                // landing on the same slot overwrites it, and slots no pair reaches stay 0.
                for (float[] v : (List<float[]>) values) {

                    samples[series.indexOf(v[0])] = v[1];

                    if (isStopped != 0)
                        break;
                }

                curves.put(curveName, FloatSeries.fromValues(series, seismicContext, samples));

                if (isStopped != 0)
                    return curves;
            }
        }

        return curves;
    }

    protected boolean parseLine(String line, int lineNumber) throws IOException {

        String[] tokens = LogRowParser.splitTokens(line.trim(), 3, ' ', ',', '\t');

        int n = tokens.length;

        // With extendedColumns false, three columns are required: name, key, value.
        int valueCount = extendedColumns ? 4 : 3;

        if (n < valueCount) {

            logError(encodedStrings[3] + lineNumber + encodedStrings[2] + line + "");
            return false;
        }

        try {

            String curveName = tokens[0];

            // A name that parses as a finite number rejects the line, e.g. "12.5 100 3.2" is
            // logged while "TopA 100 3.2" stores {100, 3.2} under TopA.
            try {

                parseDouble(curveName);

                logError(encodedStrings[4] + line + "");
                return false;
            }
            catch (NumberFormatException ignore) {}

            // The list is created before the numbers are parsed, so a line failing below still
            // leaves an empty list for its name.
            List<float[]> values = (List) valuesByName.get(curveName);

            if (values == null)
                valuesByName.put(curveName, values = new ArrayList());

            int offset = 1;

            // With keyFirst false and extra columns, e.g. n=5 and three required gives offset 2,
            // so tokens 2 and 3 are read.
            if (n > valueCount && !keyFirst)
                offset = n - valueCount;

            float lineNumber_ = (float) parseDouble(tokens[offset ++]);
            float value = (float) parseDouble(tokens[offset ++]);

            values.add(new float[] {lineNumber_, value});

            return true;
        }
        catch (NumberFormatException e) {

            logError(encodedStrings[3] + lineNumber + encodedStrings[5] + line + "");
            return false;
        }
    }

    protected double parseDouble(String value) {

        // Double.valueOf accepts text such as NaN or Infinity, so those are turned into
        // NumberFormatException here and handled like any unparsable token.
        double v = Double.valueOf(value);

        if (!Double.isNaN(v) && !Double.isInfinite(v))
            return v;

        throw new NumberFormatException();
    }

    protected void logError(String s) {

        // The count rises before the check, so only the first 19 errors are added; each message
        // takes the file name as its format argument.
        if (++errorCount < maxErrors)
            messages.addItem(Message.warningFormatted(encodedStrings[6] + s, new Object[] { file.getName() }));
    }

    /*
     * Deserializer implementation
     */

    @Override
    public Object deserialize(MessageList messages) throws IOException {

        return readCurves(messages);
    }

    /**
     * Flips the character with 126 only when the input has length one; other inputs come back as
     * their plain characters.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 126;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by position modulo 5, e.g. index 7 uses 109, and
     * interns the result so equal fragments share one String.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; ++i) {
            char c = chars[i];
            char xorByte;
            switch (i % 5) {
            case 0:
                xorByte = 36;
                break;
            case 1:
                xorByte = 51;
                break;
            case 2:
                xorByte = 109;
                break;
            case 3:
                xorByte = 66;
                break;
            default:
                xorByte = 126;
                break;
            }

            chars[i] = (char) (c ^ xorByte);
        }
        return new String(chars).intern();
    }
}
