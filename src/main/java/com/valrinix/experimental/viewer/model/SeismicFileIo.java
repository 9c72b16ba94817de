/*
 * Reads and writes a text model of traces placed on a map, and adds traces to a model from a
 * velocity file. readModel reads header lines for the channel unit and method, then four-column
 * data lines. Consecutive lines that share their first two columns form one trace, which
 * addSamples hands to the model as a FloatSeries. writeModel writes the two header lines and lets
 * a TraceFormatter write each trace. loadVelocities reads a ModelFileIo velocity map and places
 * each (line, cc) record through a Mapping.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.ModelFileIo;
import com.valrinix.earth.velocity.QuadDoubles;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeismicFileIo {
    private static String[] strings = new String[]{
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars("")), 
            decodeString(toXorChars(""))};

    /**
     * Group 1 of each pattern holds the name passed to findChannel or findMethod, and both
     * patterns ignore case.
     */
    private static final Pattern channelPattern = Pattern.compile(decodeString(toXorChars("")),
            Pattern.CASE_INSENSITIVE);
    private static final Pattern methodPattern = Pattern.compile(decodeString(toXorChars("")),
            Pattern.CASE_INSENSITIVE);
    private static final SeismicUnit[] channelTypes = new SeismicUnit[]{
            MillisecondUnit.MILLISECOND, DistanceUnit.METRE};

    public static void writeModel(InterpolatedGrid model, FileWriter writer) throws IOException {
        // A null locale makes Formatter apply no localisation, so numbers are written the same way
        // whatever the default locale.
        Formatter output = new Formatter(new BufferedWriter(writer), null);
        assert model != null;
        try {
            output.format(strings[1], model.getDataSpace().toString());
            output.format(strings[0], Units.SOURCE_CONVERTER.f(model.getDefaultType()));
            model.visitTraces(new TraceFormatter(output));
            output.flush();
        } finally {
            // Closing the Formatter closes the BufferedWriter and, through it, the caller's
            // FileWriter, even when writing throws.
            output.close();
        }
    }

    /**
     * Returns null when the file has no data lines, or when the first data line comes before both
     * headers. If only one of the two headers precedes the data, ValidationException is thrown.
     */
    public static InterpolatedGrid readModel(File file, MessageList messages)
            throws IOException {
        SeismicUnit channel = null;
        SeismicKind method = null;
        InterpolatedGrid model = null;
        // NaN equals nothing, so the first data line always starts a new trace; the flush this
        // triggers has zero samples and adds nothing.
        double independent = Double.NaN;
        double dependent = Double.NaN;
        int sampleCount = 0;
        // These buffers are reused for each trace and hold at most 65536 samples per trace;
        // addSamples copies only the filled part.
        double[] measured = new double[65536];
        double[] positional = new double[65536];
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
            int lineNo = 0;
            String line = null;
            while ((line = reader.readLine()) != null) {
                String rawLine = line;
                lineNo++;
                // rawLine keeps the untrimmed text for error messages, and lineNo also counts
                // blank lines, so reported numbers match the file.
                line = line.trim();
                if (line.length() == 0)
                    continue;
                // Header lines declare the channel and method; any other header line is skipped.
                if (line.startsWith("")) {
                    // Only the first channel header and the first method header take effect; later
                    // matching lines are skipped like any other header line.
                    if (channel == null) {
                        Matcher m = channelPattern.matcher(line);
                        if (m.matches()) {
                            channel = findChannel(m.group(1));
                            continue;
                        }
                    }
                    if (method != null)
                        continue;
                    Matcher m = methodPattern.matcher(line);
                    if (m.matches()) {
                        method = findMethod(m.group(1));
                        continue;
                    }
                    continue;
                }

                // The model is built on the first data line, so both headers must come before any
                // data.
                if (model == null) {
                    if (channel == null && method == null)
                        return null;

                    if (channel == null) {
                        throw new ValidationException(strings[10] + file.getName());
                    }

                    if (method == null) {
                        throw new ValidationException(strings[12] + file.getName());
                    }
                    model = new InterpolatedGrid(ModelHolder.primary, ModelHolder.secondary, channel,
                            method, ModelHolder.contextHolder);
                }

                // Each line must split into exactly four numbers: two trace coordinates, then the
                // sample's value and its position. Otherwise ValidationException names the line
                // number, the raw line and the file.
                String[] parts = line.split(strings[9]);
                if (parts.length != 4) {
                    throw new ValidationException(
                            strings[13]
                                    + lineNo
                                    + strings[11] + rawLine + strings[8]
                                    + file.getName());
                }
                double newIndependent;
                double newDependent;
                double value;

                double auxiliaryValue;
                try {
                    newIndependent = Double.parseDouble(parts[0]);
                    newDependent = Double.parseDouble(parts[1]);
                    value = Double.parseDouble(parts[2]);
                    auxiliaryValue = Double.parseDouble(parts[3]);
                } catch (NumberFormatException e) {
                    throw new ValidationException(strings[13]
                            + lineNo
                            + strings[11] + rawLine + strings[8] + file.getName());
                }
                // Example: data lines at (10,20), (10,20) and (10,21) add a two-sample trace at
                // (10,20) when (10,21) arrives, and the one-sample trace at (10,21) after the
                // loop. A pair seen again after another pair starts a separate trace.
                if (newIndependent != independent || newDependent != dependent) {
                    addSamples(model, independent, dependent, measured,
                            positional, sampleCount);
                    independent = newIndependent;
                    dependent = newDependent;
                    sampleCount = 0;
                }
                measured[sampleCount] = value;
                positional[sampleCount++] = auxiliaryValue;
            }
        } finally {
            reader.close();
        }

        // The last trace has no following line to trigger its flush, so it is added here; with no
        // data lines, sampleCount is 0 and the null model is never touched.
        addSamples(model, independent, dependent, measured, positional,
                sampleCount);
        return model;
    }

    private static void addSamples(InterpolatedGrid model, double independent,
                                   double dependent, double[] measured, double[] positional,
                                   int sampleCount) {
        if (sampleCount == 0)
            return;

        // The copies trim the shared buffers to sampleCount, so later overwrites by the next trace
        // cannot reach this series.
        model.addTrace(independent, dependent, FloatSeries.fromDoubles(
                model.getDataSpace(), model.getDefaultType(), Arrays.copyOf(measured, sampleCount),
                Arrays.copyOf(positional, sampleCount)));
    }

    private static SeismicKind findMethod(String name) {
        // An unknown name, which gives a null conversion, throws ValidationException carrying the
        // name.
        SeismicKind method = (SeismicKind) Units.UNIT_CONVERTER.f(name);
        if (method != null)
            return method;

        throw new ValidationException(strings[6] + name);
    }

    private static SeismicUnit findChannel(String name) {
        // Matching against each unit's toString is exact and case-sensitive, even though the
        // header pattern ignores case; only MILLISECOND and METRE are accepted.
        for (SeismicUnit channel : channelTypes)
            if (channel.toString().equals(name))
                return channel;

        throw new ValidationException(strings[7] + name);
    }

    public static void loadVelocities(File file, InterpolatedGrid model,
                                      Mapping transform, MessageList messages)
            throws FileNotFoundException, IOException {
        // Velocities are keyed by line and then by cc, both in sorted maps, so traces are added in
        // line-then-cc order.
        SortedMap<Integer, SortedMap<Integer, List<QuadDoubles>>> io = ModelFileIo.readModel(new FileReader(file))
                .getVelocityMap();
        for (Integer line : io.keySet()) {
            SortedMap<Integer, List<QuadDoubles>> local = (SortedMap<Integer, List<QuadDoubles>>) io
                    .get(line);
            for (Integer cc : local.keySet()) {
                List<QuadDoubles> velocity = local.get(cc);
                float[] record = new float[velocity.size()];
                float[] positions = new float[record.length];
                // Each point's third value becomes the sample and its fourth value its position,
                // both narrowed to float.
                for (int i = 0; i < record.length; i++) {
                    QuadDoubles point = (QuadDoubles) velocity.get(i);
                    record[i] = point.getThird().floatValue();
                    positions[i] = point.getFourth().floatValue();
                }

                try {
                    Point2D.Double centre = transform.transformPoint(line.intValue(), cc.intValue());
                    model.addTrace(centre.getX(), centre.getY(), FloatSeries
                            .fromFloats(model.getDataSpace(), model.getDefaultType(), record, positions));
                } catch (IllegalArgumentException e) {
                    if (messages != null) {
                        messages.addItem(Message.warning(strings[4] + file.getName()
                                + strings[3] + line + strings[2] + cc + strings[5]
                                + e.getMessage()));
                    }
                }
            }
        }
    }

    // Decodes an XOR-masked string constant.
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 118);
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions (for example,
     * position 6 gives 6 % 5 = 1, so key 46), then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] = (char) (chars[i] ^ ((i % 5 == 3) ? 97 : ((i % 5 == 2) ? 85 : ((i % 5 == 0) ? 113 : ((i % 5 == 1)
                    ? 46 : 118)))));
        return new String(chars).intern();
    }

}
