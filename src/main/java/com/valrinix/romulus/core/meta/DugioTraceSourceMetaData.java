/*
 * Trace-source metadata that adds sample-axis details and a bin count to TraceSourceMetaData and
 * prints them as a summary table. The constructor registers indexed headers other than TIME and
 * DEPTH as indexable. setSampleInfo and setFourthDimension should run before printSummary, or the
 * table shows the defaults of zero samples and one bin. Labels come from the static strings array,
 * filled once at class load.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.summary.SequenceInt;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.TableBuilder;
import com.valrinix.util.serialisation.Memento;

import java.io.PrintStream;
import java.util.List;
import java.util.Set;

public class DugioTraceSourceMetaData extends TraceSourceMetaData {

    /**
     * All zero until setSampleInfo supplies them.
     */
    private int numberOfSamples = 0, firstSample = 0, lastSample = 0, sampleInterval = 0;
    /**
     * When true, printSummary uses strings[15] as the domain text in the sample labels.
     */
    private boolean time = true;
    private int binCount = 1;
    private static String[] strings = new String[17];

    static {

        {
            strings[0] = decodeString(toMaskedChars(""));
            strings[1] = decodeString(toMaskedChars(""));
            strings[2] = decodeString(toMaskedChars(""));
            strings[3] = decodeString(toMaskedChars(""));
            strings[4] = decodeString(toMaskedChars(""));
            strings[5] = decodeString(toMaskedChars(""));
            strings[6] = decodeString(toMaskedChars(""));
            strings[7] = decodeString(toMaskedChars(""));
            strings[8] = decodeString(toMaskedChars(""));
            strings[9] = decodeString(toMaskedChars(""));
            strings[10] = decodeString(toMaskedChars(""));
            strings[11] = decodeString(toMaskedChars(""));
            strings[12] = decodeString(toMaskedChars(""));
            strings[13] = decodeString(toMaskedChars(""));
            strings[14] = decodeString(toMaskedChars(""));
            strings[15] = decodeString(toMaskedChars(""));
            strings[16] = decodeString(toMaskedChars(""));
        }
    }

    public DugioTraceSourceMetaData(String name, int numTraces,
                                    Set<Format2> siFileNames, Endianess end,
                                    List<TraceSourceHeaderMeta> hdrs,
                                    SequenceInt sequence, long minTime, long maxTime,
                                    SampleStatisticsSummary sampleStats, byte[] compoundHash,
                                    final StandardHeader headerAlongX) {

        super(name, numTraces, siFileNames, end, hdrs, sequence, minTime, maxTime,
                sampleStats, compoundHash, headerAlongX);

        // Each entry that is indexed and is neither TIME nor DEPTH is marked indexable and joins
        // the inherited indexedHeaders; such entries need a non-null StandardHeader, since equals
        // is called on it.
        for (TraceSourceHeaderMeta tsMeta : hdrs) {
            StandardHeader hdr = tsMeta.getStandardHeader();

            if (tsMeta.isIndexed() &&
                    !hdr.equals(StandardHeader.TIME) &&
                    !hdr.equals(StandardHeader.DEPTH)) {

                hdr.setHeaderIndexable(tsMeta.isIndexed());
                indexedHeaders.add(hdr);
            }
        }
    }

    /**
     * Stores the values as given, without checks.
     */
    public void setSampleInfo(int numberOfSamples, int firstSample, int lastSample,
                              int sampleInterval, boolean time) {

        this.numberOfSamples = numberOfSamples;
        this.firstSample = firstSample;
        this.lastSample = lastSample;
        this.sampleInterval = sampleInterval;
        this.time = time;
    }

    public void setFourthDimension(int binCount) {

        this.binCount = binCount;
    }

    /**
     * Prints a five-row, four-column table. The left pairs show the format, trace count, byte
     * order, trace size and header along the trace; the right pairs show sample count, interval,
     * first and last sample, and bin count. The domain text sits inside the interval, first-sample
     * and last-sample labels. The headers and trailing lines follow.
     */
    @Override
    public void printSummary(final PrintStream ps) {

        // Read before printing; if it is non-zero, Memento.counter is raised once afterwards.
        int printMode = TraceSourceMetaData.counter;
        TraceSourceHeaderMeta nSampHdrMeta = (TraceSourceHeaderMeta) getHeaderMetaMap().
                get(StandardHeader.NUMBER_OF_SAMPLES);
        String format = getTraceFormatDisplay(traceFormat);
        TraceSourceHeaderMeta sampleIntervalHdr = (TraceSourceHeaderMeta) getHeaderMetaMap().
                get(StandardHeader.SAMPLE_INTERVAL);
        int unitms = getSampleIntervalRaw();
        String sampInt = sampleIntervalHdr == null ? "" : MeasureUnits.unitFor(unitms,
                MeasureUnits.isLarge(unitms)).toString();
        String domain = this.time ? strings[15] : "";
        String byteOrder = getEndianessDisplay();
        // For transposed data the format gets a suffix and the domain text becomes the short name
        // of the header representing a trace.
        if (isTransposed) {
            format += strings[10];
            domain = headerRepresentingTrace.getShortName();
        }

        TableBuilder table = new TableBuilder(new int[]{});
        table.addRow(new String[]{strings[0], format, strings[4],
                Integer.toString(numberOfSamples)});
        table.addRow(new Object[]{strings[12], numberOfTraces, strings[2] + domain
                    + strings[3], Integer.toString(sampleInterval)});
        table.addRow(new String[]{strings[13], byteOrder, strings[8] + domain + strings[3],
                Integer.toString(firstSample)});
        table.addRow(new String[]{strings[7], getTraceSizeDisplaying() + strings[9],
                strings[11] + domain + strings[3],
                Integer.toString(lastSample)});
        table.addRow(new Object[]{strings[5], getHeaderAlongTrace(),
                    strings[14], Integer.toString(binCount)});
        ps.println(table.toString());

        ps.println();
        printHeaders(ps);
        ps.println(strings[1]);
        ps.println();
        ps.println(strings[6]);
        if (printMode != 0) {
            Memento.counter++;
        }
    }

    /**
     * Always rejected for this type, with a message from the strings table.
     */
    @Override
    public void setHeaderAlongTrace(final StandardHeader headerAlongTrace) {

        throw new UnsupportedOperationException(strings[16]);
    }

    /**
     * Reported as indexed regardless of which headers were registered.
     */
    @Override
    public boolean isIndexed() {

        return true;
    }

    /**
     * Only one-character input gets an extra XOR with 0x20.
     */
    private static char[] toMaskedChars(String data) {

        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= (char) 0x20;
        return chars;
    }

    /**
     * XORs chars by index mod 5 and interns the result, producing the labels used by printSummary.
     */
    private static String decodeString(final char[] masked) {

        int index;
        for (index = 0; masked.length > index; index++) {
            switch (index % 5) {
                case 0:
                    masked[index] ^= (char) 91;
                    break;
                case 1:
                    masked[index] ^= (char) 116;
                    break;
                case 2:
                    masked[index] ^= (char) 35;
                    break;
                case 3:
                    masked[index] ^= (char) 75;
                    break;
                default:
                    masked[index] ^= (char) 32;
            }
        }
        return new String(masked).intern();
    }
}
