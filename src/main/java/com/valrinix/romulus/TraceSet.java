/*
 * Holds a flat store of float values together with a list of named ranges describing its
 * dimensions, and can be saved as XML or streamed out as records. The constructor multiplies the
 * sizes of all ranges into valuesPerTrace. It gives each range name either an IdentityIntMapper or
 * a Permutation sized to that range, depending on which factory was used. Package-level static
 * accessors hand the internal fields to other classes in the package. The static traceLimit is
 * shared by every instance: any non-zero value makes findAttribute and writeTraces stop after the
 * first element.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.serialisation.ReportingSerializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TraceSet implements Iterable {
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
    /**
     * Shared empty instance built through the non-identity path, so its single range gets a
     * Permutation.
     */
    public static final TraceSet EMPTY = new TraceSet(ValueReader.fromArray(new float[0]), 0, new NamedRange[]{new NamedRange(decodeString(decodeChars("")), 0, 0, 1)});
    /**
     * Product of all range sizes. For example, ranges of 10, 20 and 3 give 600.
     */
    private int valuesPerTrace;
    private ValueReader dataStore;
    /**
     * The scale passed to ofScaledFloats, limited to 0 through 0.99 and exposed by scaleOf.
     */
    private double threshold;
    private List traces;
    /**
     * Maps each range name to its mapper. A repeated name replaces the earlier entry.
     */
    private Map headerSlots = new HashMap();
    private int samplesPerTrace;
    private StandardLayout layout;
    public static int traceLimit;

    public static TraceSet ofFloats(final float[] floats, final NamedRange[] traces) {
        // The whole array length becomes samplesPerTrace, and every range gets an identity mapper.
        return new TraceSet(true, 0, ValueReader.fromArray(floats), floats.length, traces);
    }

    public static TraceSet ofStore(final ValueReader reader, final int samplesPerTrace, final NamedRange[] traces) {
        return new TraceSet(true, 0, reader, samplesPerTrace, traces);
    }

    public static TraceSet ofScaledFloats(final double scaleFactor, final float[] floats, final NamedRange[] traces) {
        return new TraceSet(false, scaleFactor, ValueReader.fromArray(floats), floats.length, traces);
    }

    public static TraceSet ofRawFloats(final float[] floats, final NamedRange[] traces) {
        return new TraceSet(false, 0.0, ValueReader.fromArray(floats), floats.length, traces);
    }

    public static TraceSet ofRawStore(final ValueReader reader, final int samplesPerTrace, final NamedRange[] traces) {
        return new TraceSet(false, 0.0, reader, samplesPerTrace, traces);
    }

    /**
     * Attempts a full XML parse. Any Throwable, including a failed cast, yields false.
     */
    public static boolean isSerialised(final File file) {
        try {
            final TraceSet set = (TraceSet) new ReportingSerializer().getXStream().fromXML(new FileReader(file));
            return set != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static TraceSet load(final File file) throws IOException {
        // Throws ClassCastException if the XML holds a different type.
        final TraceSet set = (TraceSet) new ReportingSerializer().getXStream().fromXML(new FileReader(file));
        return set;
    }

    private TraceSet() {
    }

    private TraceSet(final boolean setIdentity, final double threshold, final ValueReader reader, final int samplesPerTrace, final NamedRange[] traces) {
        // Both bounds are inclusive: 0.99 is accepted and 1.0 is rejected.
        if (threshold < 0 || threshold > .99) {
            throw new IllegalArgumentException(strings[2]);
        }
        layout = StandardLayout.getInstance();
        // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to
        // that array show through here.
        this.traces = Arrays.asList(traces);
        this.dataStore = reader;
        this.threshold = threshold;
        this.samplesPerTrace = samplesPerTrace;
        for (final NamedRange trace : traces) {
            // The first range sets the product, and each later range multiplies into it.
            valuesPerTrace = valuesPerTrace == 0 ? trace.getRange().size() : valuesPerTrace * trace.getRange().size();
            if (setIdentity) {
                headerSlots.put(trace.name, new IdentityIntMapper());
            } else {
                headerSlots.put(trace.name, new Permutation(trace.getRange().size()));
            }
        }
    }

    private TraceSet(final ValueReader reader, final int samplesPerTrace, final NamedRange[] traces) {
        this(false, 0.0, reader, samplesPerTrace, traces);
    }

    public NamedRange getAttribute(final StandardHeader attribute) {
        // Maps the header to its column key through the layout, then searches by name. Returns
        // null if there is no match.
        return findAttribute(layout.getColumn(attribute).getHeaderKey());
    }

    public NamedRange findAttribute(final String attribute) {
        // Linear scan returning the first range with a matching name. A non-zero traceLimit limits
        // the scan to the first range.
        for (final NamedRange trace : (List<NamedRange>) traces) {
            if (trace.name.equals(attribute)) {
                return trace;
            }
            if (traceLimit != 0) {
                break;
            }
        }
        return null;
    }

    public List getAttributes() {
        return Collections.unmodifiableList(traces);
    }

    public int getSamplesPerTrace() {
        return samplesPerTrace;
    }

    public int getValuesPerTrace() {
        return valuesPerTrace;
    }

    @Override
    public Iterator iterator() {
        // Each call returns a new GridSampleIterator over this set.
        return new GridSampleIterator(this, null);
    }

    public void saveXml(final File file) throws IOException {
        // The writer is closed in the finally block even when serialisation throws.
        final FileWriter writer = new FileWriter(file);
        try {
            new ReportingSerializer().getXStream().toXML(this, writer);
        } finally {
            writer.close();
        }
    }

    public void saveBinary(final File file) throws IOException {
        // Binary output is always big-endian.
        writeFile(file, ByteOrder.BIG_ENDIAN);
    }

    public void writeFile(final File file, final ByteOrder order) throws FileNotFoundException, IOException {
        final OutputStream stream = new FileOutputStream(file);
        writeTo(stream, order);
        stream.close();
    }

    public void writeTo(final OutputStream stream, final ByteOrder order) throws IOException {
        AbstractRecordWriter writer = TraceFiles.wrapWriter(ReadOptions.createWriter(stream, order));
        writeTraces(writer);
        writer.close();
    }

    /**
     * Writes the trace set to the writer specified
     * 
     * @param writer
     *            writer
     */
    public void writeTraces(final AbstractRecordWriter writer) {
        // The cast requires each element from iterator() to be a ResultRow. A non-zero traceLimit
        // writes only the first one.
        for (final ResultRow trace : (Iterable<ResultRow>) this) {
            writer.write(trace);
            if (traceLimit != 0) {
                break;
            }
        }
    }

    public File saveToTempFile() throws IOException {
        // Saves as XML to a temporary file that is deleted when the JVM exits.
        final File file = File.createTempFile(strings[1], strings[0]);
        file.deleteOnExit();
        saveXml(file);
        return file;
    }

    // package visibilities
    static int valuesPerTraceOf(final TraceSet instance) {
        return instance.valuesPerTrace;
    }

    static double scaleOf(final TraceSet instance) {
        // Returns the scale stored by ofScaledFloats, or 0 for the other factories.
        return instance.threshold;
    }

    static List attributesOf(final TraceSet instance) {
        return instance.traces;
    }

    static Map headerSlotsOf(final TraceSet instance) {
        return instance.headerSlots;
    }

    static int samplesPerTraceOf(final TraceSet instance) {
        return instance.samplesPerTrace;
    }

    static ValueReader dataStoreOf(final TraceSet instance) {
        return instance.dataStore;
    }

    private static char[] decodeChars(final String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 82);
        }
        return chars;
    }

    private static String decodeString(final char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 84 : i % 5 == 1 ? 65 : i % 5 == 2 ? 74 : i % 5 == 3 ? 69 : 82));
        }
        return new String(chars).intern();
    }
}
