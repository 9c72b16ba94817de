/*
 * Holds the metadata of one trace source: trace count, formats, byte order, per-header value
 * ranges, trace size, file size, time and checksum, and sample statistics. It derives sampling
 * values from those header ranges. Header metas are found through a lazily built map keyed by both
 * header key and standard header. Interval, first delay and sample count come from single-point
 * ranges, and the last sample time and the trace-domain sequences are computed from them. The
 * header along the trace is fixed at construction and sets isTransposed, which changes how the
 * interval is scaled and labelled. printSummary writes the summary, header and statistics tables,
 * toString captures that output, and setTraceFile marks each header meta as indexed or not.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderPattern;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.summary.SequenceInt;
import com.valrinix.romulus.summary.SummaryBuilder;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.TableBuilder;
import com.valrinix.util.fileio.StringOutputStream;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.LRUMap;
import org.apache.commons.lang.NotImplementedException;

/**
 * Meta data describing a trace source: its format, endianess, trace size and
 * the meta of its headers.
 */
public abstract class TraceSourceMetaData {
    /**
     * Headers that are not listed in the header table since the summary
     * already shows them.
     */
    protected final static Set SKIPPED_HEADERS;
    static {
        // printHeaders leaves these headers out because printSummary already shows their values in
        // its own rows.
        SKIPPED_HEADERS = new HashSet(Arrays.asList(new StandardHeader[] {
                StandardHeader.NUMBER_OF_SAMPLES,
                StandardHeader.SAMPLE_INTERVAL,
                StandardHeader.FIRST_SAMPLE_DELAY }));
    }

    /**
     * Shared by all instances; LRUMap drops the least recently used entry once 50 are held, and
     * synchronizedMap serialises access from several threads.
     */
    protected final static Map metaDataCache = Collections
            .synchronizedMap(new LRUMap(50));

    /**
     * Empties the shared cache for every instance at once.
     */
    public static void clearMetaDataCache() {
        metaDataCache.clear();
    }

    protected static Logger LOGGER = Logger
            .getLogger(TraceSourceMetaData.class.getName());

    protected final int numberOfTraces;
    protected final Set traceFormat;
    protected final Endianess endianess;
    protected final List<TraceSourceHeaderMeta> headerMeta;
    protected long modificationTime;
    protected final long fileSize;
    /**
     * Sole basis of equals; two sources with equal checksum bytes compare equal whatever their
     * other fields.
     */
    protected byte[] fileChecksum;
    protected final SampleStatisticsSummary sampleStatistics;
    /**
     * Null until the first lookup through getHeaderMetaMap; being transient, it is rebuilt lazily
     * after deserialisation.
     */
    protected transient Map headerMetaMap;
    /**
     * Empty until setTraceFile fills it from the trace file's index bands; setTraceFile(null)
     * replaces it with an immutable empty list.
     */
    protected transient List indexedHeaders = new ArrayList();
    protected SequenceInt traceSize;
    /**
     * This default is always overwritten by the constructor through bestGuess.
     */
    protected StandardHeader headerRepresentingTrace = StandardHeader.TIME;
    protected String name;
    protected transient File traceFile;
    /**
     * True when the header along the trace is neither TIME nor DEPTH; it switches the interval
     * scaling and the unit labels.
     */
    protected boolean isTransposed;

    public static int counter;

    // Encoded texts, decoded when the class is initialised
    private static String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    public abstract void setHeaderAlongTrace(StandardHeader header);

    /**
     * The header list is wrapped as an unmodifiable view, so this object cannot change it, but
     * later changes to the caller's list still show through.
     */
    public TraceSourceMetaData(String name, int numberOfTraces, Set traceFormat,
            Endianess endianess, List list, SequenceInt traceSize,
            long modificationTime, long fileSize,
            SampleStatisticsSummary sampleStatistics, byte[] fileChecksum,
            StandardHeader headerAlongTrace) {
        this.numberOfTraces = numberOfTraces;
        this.traceFormat = traceFormat;
        this.endianess = endianess;
        this.traceSize = traceSize;
        this.modificationTime = modificationTime;
        this.fileSize = fileSize;
        this.fileChecksum = fileChecksum;
        this.headerMeta = Collections.unmodifiableList(list);
        this.sampleStatistics = sampleStatistics;
        this.name = name;
        // Must run after headerMeta, name and traceFormat are assigned, since bestGuess reads all
        // three; moving it earlier would fail on null fields.
        headerRepresentingTrace = bestGuess(headerAlongTrace);
        // For example, COMMON_MIDPOINT gives true and TIME gives false; a null guess also gives
        // true, because neither equals call matches null.
        this.isTransposed = !StandardHeader.TIME.equals(headerRepresentingTrace)
                && !StandardHeader.DEPTH.equals(headerRepresentingTrace);
    }

    /**
     * Uses the given header if set, otherwise guesses it from the file name,
     * the sample interval or the trace format.
     * 
     * @param headerAlongTrace
     * 
     * @return
     */
    private StandardHeader bestGuess(StandardHeader headerAlongTrace) {
        // Order of precedence: an explicit header, then the file name, then the sample interval's
        // size, and finally the trace formats.
        if (headerAlongTrace != null) {
            return headerAlongTrace;
        }
        // The name is treated as a file path and passed to SummaryBuilder.detectHeader; a null
        // result falls through to the next rule.
        StandardHeader detectedHeader = SummaryBuilder.detectHeader(new File(
                name));
        if (detectedHeader != null) {
            return detectedHeader;
        }
        // Only the lower bound of the SAMPLE_INTERVAL range is used; the upper bound is ignored.
        TraceSourceHeaderMeta sampleIntervalMeta = (TraceSourceHeaderMeta) getHeaderMetaMap()
                .get(StandardHeader.SAMPLE_INTERVAL);
        if (sampleIntervalMeta != null) {
            Range2 sampleIntervalRange = sampleIntervalMeta.getValueRange();
            Number sampleIntervalNumber = (Number) sampleIntervalRange
                    .getLower();
            // Passes only when the lower bound equals an Integer of its own int value; equals also
            // compares the type, so for example an Integer 4000 passes while a Long or Double
            // bound throws.
            if (!sampleIntervalNumber.equals(sampleIntervalNumber.intValue())) {
                throw new Error(strings[44]
                        + sampleIntervalNumber);
            }
            // MeasureUnits.isLarge alone decides the result: a large interval gives TIME, any
            // other gives DEPTH.
            if (MeasureUnits.isLarge(sampleIntervalNumber.intValue())) {
                return StandardHeader.TIME;
            } else {
                return StandardHeader.DEPTH;
            }
        }

        // Reached only without a SAMPLE_INTERVAL meta. Every format must be CSV, which gives TIME,
        // and any other format throws. An empty format set returns null.
        for (Iterator iterator = traceFormat.iterator(); iterator.hasNext();) {
            Format2 traceFormat = (Format2) iterator.next();
            if (Format2.CSV.equals(traceFormat)) {
                detectedHeader = StandardHeader.TIME;
                continue;
            }
            throw new Error(strings[43]);
        }
        return detectedHeader;
    }

    public int getIndexedHeaderCount() {
        return indexedHeaders.size();
    }

    /**
     * Returns a copy, so callers cannot alter the indexed headers through it.
     */
    public List getIndexHeaders() {
        return new ArrayList(indexedHeaders);
    }

    /**
     * Keeps the indexed headers other than TIME and DEPTH, in the order of indexedHeaders.
     */
    public List getNonVerticalIndexHeaders() {
        int flag = TraceSourceMetaData.counter;
        List list = new ArrayList();
        for (Iterator iterator = indexedHeaders.iterator(); iterator.hasNext();) {
            StandardHeader header = (StandardHeader) iterator.next();
            if (!header.equals(StandardHeader.TIME)
                    && !header.equals(StandardHeader.DEPTH)) {
                list.add(header);
            }
            if (flag != 0) {
                break;
            }
        }
        return list;
    }

    public Endianess getEndianess() {
        return endianess;
    }

    public int getNumberOfTraces() {
        return numberOfTraces;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public Set<Format2> getTraceFormat() {
        return traceFormat;
    }

    public SequenceInt getTraceSizeInBytes() {
        return traceSize;
    }

    /**
     * Gives 0 when there is no FIRST_SAMPLE_DELAY meta; otherwise the single value is rounded half
     * up, so 12.5 becomes 13.
     */
    public int getFirstSampleTimeInMillisOrMetres() {
        if (this.getHeaderMeta(StandardHeader.FIRST_SAMPLE_DELAY) == null) {
            return 0;
        }
        double value = this
                .extractSingleRangeValue(StandardHeader.FIRST_SAMPLE_DELAY);
        return (int) Math.round(value);
    }

    /**
     * @return the total number of samples on a trace of the given trace type
     */
    public int getNumberOfSamples() {
        if (getHeaderMeta(StandardHeader.NUMBER_OF_SAMPLES) == null) {
            return 0;
        }
        // The cast truncates toward zero rather than rounding, so 499.9 gives 499.
        return (int) extractSingleRangeValue(StandardHeader.NUMBER_OF_SAMPLES);
    }

    /**
     * @return the header that varies along the trace
     */
    public StandardHeader getHeaderAlongTrace() {
        return headerRepresentingTrace;
    }

    /**
     * @return the last z-coord in milliseconds or metres.
     */
    public int getLastSampleTimeInMillisOrMetres() {
        int firstSampleTimeInMillisOrMetres = getFirstSampleTimeInMillisOrMetres();
        int numberOfSamples = getNumberOfSamples();
        int sampleIntervalInMillisOrMetres = getSampleIntervalMillisOrMetres();
        // For example, a first sample at 100, 500 samples and an interval of 4 give 100 + 499 * 4
        // = 2096; with 0 samples the result is first minus one interval.
        int offset = firstSampleTimeInMillisOrMetres
                + (numberOfSamples - 1) * sampleIntervalInMillisOrMetres;
        return offset;
    }

    /**
     * Unscaled interval: 0 without a SAMPLE_INTERVAL meta, and NotImplementedException for NaN or
     * infinite values; otherwise rounded half up.
     */
    public int getSampleIntervalRaw() {
        if (this.getHeaderMeta(StandardHeader.SAMPLE_INTERVAL) == null) {
            return 0;
        }
        double value = this
                .extractSingleRangeValue(StandardHeader.SAMPLE_INTERVAL);
        if (!MathUtil.isFinite(value)) {
            throw new NotImplementedException(strings[37]
                    + value);
        }
        return (int) Math.round(value);
    }

    /**
     * @return the value of the header's range, which must be a single value.
     */
    public double extractSingleRangeValue(StandardHeader standardHeader) {
        // Precondition: the header must have meta, or getValueRange fails on null; the getters
        // above check for it first.
        TraceSourceHeaderMeta meta = getHeaderMeta(standardHeader);
        Range2 range = meta.getValueRange();
        if (!range.isSinglePoint()) {
            throw new UnsupportedOperationException(
                    strings[45]
                            + standardHeader + strings[46] + range);
        }
        return range.getSingleNumericValue();
    }

    /**
     * @return a sequence over the value range of the header, stepped by its
     *         increment.
     */
    public DoubleRange extractSequence(HeaderToken header) {
        // Same precondition as extractSingleRangeValue. The step is the meta's integer increment
        // and is not checked for zero.
        TraceSourceHeaderMeta meta = getHeaderMeta(header);
        Range2 valueRange = meta.getValueRange();
        int step = meta.getIncrement();
        return new DoubleRange(valueRange.getLowerValue(), valueRange.getUpperValue(), step);
    }

    /**
     * @return the modification time of the file backing this source.
     */
    public long getModificationTime() {
        return modificationTime;
    }

    /**
     * @return the size of the file backing the source.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Lookups by token and by key string share one map, because buildHeaderMetaMap files each meta
     * under both.
     */
    public TraceSourceHeaderMeta getHeaderMeta(HeaderToken key) {
        return (TraceSourceHeaderMeta) getHeaderMetaMap().get(key);
    }

    public TraceSourceHeaderMeta getHeaderMeta(String key) {
        return (TraceSourceHeaderMeta) getHeaderMetaMap().get(key);
    }

    /**
     * Prints a five-row table of paired label and value columns, then the header table, then the
     * statistics table. Missing statistics print message lines instead of failing, but a
     * non-finite interval still throws from getSampleIntervalRaw.
     */
    public void printSummary(final PrintStream sysout) {
        TraceSourceHeaderMeta numberOfSamplesMeta = (TraceSourceHeaderMeta) getHeaderMetaMap()
                .get(StandardHeader.NUMBER_OF_SAMPLES);
        String heading = getTraceFormatDisplay(traceFormat);

        int sampleIntervalRaw = getSampleIntervalRaw();
        TraceSourceHeaderMeta sampleIntMeta = (TraceSourceHeaderMeta) getHeaderMetaMap()
                .get(StandardHeader.SAMPLE_INTERVAL);

        boolean largeInterval = MeasureUnits
                .isLarge(sampleIntervalRaw);
        // The interval unit label appears only when a SAMPLE_INTERVAL meta exists; without one,
        // the label is blank.
        String intervalDisp = sampleIntMeta == null ? ""
                : MeasureUnits.unitFor(sampleIntervalRaw, MeasureUnits.isLarge(sampleIntervalRaw))
                        .toString();

        // The first and last z-coordinate rows get a unit label only for a large interval.
        String firstZCoordUnits = largeInterval ? strings[3] : "";

        String endianessDisplay = getEndianessDisplay();

        // For a transposed source, both unit labels become the short name of the header along the
        // trace, and the format heading gets an extra marker.
        if (this.isTransposed) {
            heading = heading + strings[4];
            intervalDisp = firstZCoordUnits = headerRepresentingTrace
                    .getShortName();
        }

        TableBuilder builder = new TableBuilder(new int[] {});
        builder.addRow(new Object[] { strings[9], heading, strings[13],
                numberOfSamplesMeta == null ? Integer.valueOf(0) : numberOfSamplesMeta
                        .getRangeDisplaying() });
        builder.addRow(new Object[] { strings[5], Integer.valueOf(numberOfTraces),
                strings[19] + intervalDisp + strings[22],
                sampleIntMeta == null ? strings[16] : sampleIntMeta
                        .getRangeDisplaying() });
        builder.addRow(new Object[] { strings[7], endianessDisplay,
                strings[23] + firstZCoordUnits + strings[22],
                Integer.valueOf(getFirstSampleTimeInMillisOrMetres()) });
        builder.addRow(new Object[] {
                strings[21],
                getTraceSizeDisplaying() + strings[18],
                strings[1] + firstZCoordUnits + strings[22],
                Integer.valueOf(getLastSampleTimeInMillisOrMetres()) });
        builder.addRow(new Object[] { strings[11],
                getHeaderAlongTrace(), "", "" });
        sysout.println(builder.toString());
        sysout.println();
        printHeaders(sysout);
        sysout.println(strings[6]);
        sysout.println();

        try {
            SampleStatisticsSummary stats = getSampleStatistics();
            builder = new TableBuilder(new int[] {});
            builder.addRow(new Object[] { strings[14], Double.valueOf(stats.getMinimum()) });
            builder.addRow(new Object[] { strings[15], Double.valueOf(stats.getMaximum()) });
            builder.addRow(new Object[] { strings[0], Double.valueOf(stats.getMean()) });
            builder.addRow(new Object[] { strings[2], Double.valueOf(stats.getStdDev()) });
            // The square root of the variance is printed next to the stored standard deviation, so
            // the two can be compared.
            builder.addRow(new Object[] { strings[12], Double.valueOf(Math.sqrt(stats.getVariance())) });
            sysout.println(builder.toString());
        } catch (MetaValidationException e) {
            sysout.println(strings[8]);
            sysout.println(strings[10]);
            sysout.println();
            sysout.println(strings[17]);
            sysout.println(strings[20]);
        }
    }

    /**
     * Always shows the first size, adds the last size only when it differs, and adds the step only
     * when it exceeds 1; a constant size of 400 shows just "400".
     */
    protected String getTraceSizeDisplaying() {
        SequenceInt bytes = traceSize;
        StringBuffer buffer = new StringBuffer();
        buffer.append(bytes.getFirst());
        if (bytes.getFirst() != bytes.getLast()) {
            buffer.append("").append(bytes.getLast());
        }
        if (bytes.getStep() > 1) {
            buffer.append("").append(bytes.getStep()).append("");
        }
        return buffer.toString();
    }

    /**
     * Returns the comma separated display names of the given trace formats.
     */
    protected String getTraceFormatDisplay(Collection traceSourceTypes) {
        int flag = TraceSourceMetaData.counter;
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = traceSourceTypes.iterator(); iterator.hasNext();) {
            Format2 traceSourceType = (Format2) iterator.next();
            if (buffer.length() > 0) {
                buffer.append(',');
            }
            buffer.append(getTraceFormatDisplay(traceSourceType));
            if (flag != 0) {
                break;
            }
        }
        return buffer.toString();
    }

    private String getTraceFormatDisplay(Format2 traceSourceType) {
        // Case numbers 1 to 4 pick a fixed label; any other number throws a RuntimeException
        // naming the format.
        switch (SourceTypeSwitchMap.sourceTypeOrdinals[traceSourceType
                .ordinal()]) {
        case 1:
            return strings[38];
        case 2:
            return strings[40];
        case 3:
            return strings[39];
        case 4:
            return strings[42];
        }
        throw new RuntimeException(
                strings[41]
                        + traceSourceType + "");
    }

    /**
     * Only BIG_ENDIAN, LITTLE_ENDIAN and MIXED_ENDIAN have labels; any other value throws.
     */
    protected String getEndianessDisplay() {
        int flag = TraceSourceMetaData.counter;
        String endianessDisplay;
        if (endianess.equals(Endianess.BIG_ENDIAN)) {
            endianessDisplay = strings[27];
            if (flag == 0) {
                return endianessDisplay;
            }
        }
        if (endianess.equals(Endianess.LITTLE_ENDIAN)) {
            endianessDisplay = strings[25];
            if (flag == 0) {
                return endianessDisplay;
            }
        }
        if (endianess.equals(Endianess.MIXED_ENDIAN)) {
            endianessDisplay = strings[24];
            if (flag == 0) {
                return endianessDisplay;
            }
        }
        throw new RuntimeException(strings[26] + endianess
                + "\n");
    }

    /**
     * @return the collated sample statistics, if these were supplied,
     *         otherwise throws an exception.
     * @throws MetaValidationException
     */
    public SampleStatisticsSummary getSampleStatistics()
            throws MetaValidationException {
        // The exception carries the source name; printSummary catches it and prints explanatory
        // lines instead.
        if (sampleStatistics == null) {
            throw new MetaValidationException(name);
        }
        return sampleStatistics;
    }

    @Override
    public String toString() {
        StringOutputStream sb = new StringOutputStream();
        printSummary(new PrintStream(sb));
        return sb.toString();
    }

    /**
     * Writes a five-column table (key, range, sort order, mnemonic, indexed flag) between dashed
     * rules. The rows come from a copy of headerMeta sorted with HeaderMetaComparator.
     */
    protected void printHeaders(final PrintStream sysout) {
        int flag = TraceSourceMetaData.counter;
        TableBuilder summaryBuilder = new TableBuilder(new int[] {});
        summaryBuilder.addRow(new String[] { strings[29], strings[35],
                strings[33], strings[32], strings[36] });
        summaryBuilder.fillRow('-');
        // The copy is needed because headerMeta is unmodifiable and cannot be sorted in place.
        List list = new ArrayList(headerMeta);
        Collections.sort(list, new HeaderMetaComparator(this));

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            TraceSourceHeaderMeta traceSourceHeaderMeta = (TraceSourceHeaderMeta) iterator
                    .next();
            // Headers without a meaningful range are not printed
            if (traceSourceHeaderMeta.hasZeroOrNullRange()
                    && flag == 0) {
                continue;
            }
            // Skipped headers are already shown in the summary
            if (!SKIPPED_HEADERS.contains(traceSourceHeaderMeta
                    .getStandardHeader())) {
                String indexed = !traceSourceHeaderMeta.isIndexed() ? strings[31] : strings[34];
                if (flag != 0) {
                    indexed = strings[31];
                }
                // Header metas without a standard header show an empty mnemonic.
                String headerMnemonic = traceSourceHeaderMeta
                        .getStandardHeader() == null ? ""
                        : traceSourceHeaderMeta.getStandardHeader().toString();
                if (flag != 0) {
                    headerMnemonic = "";
                }
                String sorted;
                // A null sort order shows blank; otherwise ASC gets one label and any other order
                // the other.
                if (traceSourceHeaderMeta.getSortOrder() == null && flag == 0) {
                    sorted = "";
                } else {
                    sorted = traceSourceHeaderMeta.getSortOrder().equals(SortOrder.ASC) ? strings[30]
                            : strings[28];
                    if (flag != 0) {
                        sorted = strings[28];
                    }
                }
                summaryBuilder.addRow(new String[] { traceSourceHeaderMeta
                        .getHeaderKey(), traceSourceHeaderMeta
                        .getRangeDisplaying(), sorted, headerMnemonic,
                        indexed });
            }
            if (flag != 0) {
                break;
            }
        }
        summaryBuilder.fillRow('-');
        sysout.println(summaryBuilder.toString());
        if (Memento.counter != 0) {
            flag++;
            TraceSourceMetaData.counter = flag;
        }
    }

    /**
     * @return a collection of all header meta in this structure.
     */
    public Collection getHeaderMeta() {
        // Each meta is stored under both its key and its standard header, so the returned values
        // can list the same meta twice.
        return getHeaderMetaMap().values();
    }

    /**
     * Lazily built map from both the header key and the standard header to
     * the header meta.
     */
    protected Map getHeaderMetaMap() {
        // Built on first use; headerMeta is unmodifiable, so the map stays consistent with it
        // after that.
        if (headerMetaMap == null) {
            headerMetaMap = buildHeaderMetaMap();
        }
        return headerMetaMap;
    }

    private Map buildHeaderMetaMap() {
        Map map = new HashMap();
        for (Iterator iterator = headerMeta.iterator(); iterator.hasNext();) {
            TraceSourceHeaderMeta traceSourceHeaderMeta = (TraceSourceHeaderMeta) iterator
                    .next();
            map.put(traceSourceHeaderMeta.getHeaderKey(),
                    traceSourceHeaderMeta);
            // HashMap accepts a null key, so metas without a standard header share one null entry,
            // and the last of them wins.
            map.put(traceSourceHeaderMeta.getStandardHeader(),
                    traceSourceHeaderMeta);
        }
        return map;
    }

    /**
     * The metadata file sits in the same directory as the trace file, with a fixed suffix appended
     * to its name.
     */
    public static File getMetadataFile(File trFileAndName) {
        return new File(trFileAndName.getParentFile(), trFileAndName.getName()
                + strings[47]);
    }

    public static File getTraceFile(File metaFile) {
        String metaFileName = metaFile.getName();
        // Drops the last six characters of the name, so a 20-character name keeps its first 14. A
        // name shorter than six characters throws StringIndexOutOfBoundsException.
        return new File(metaFile.getParentFile(), metaFileName.substring(0,
                metaFileName.length() - 6));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TraceSourceMetaData) {
            TraceSourceMetaData meta = (TraceSourceMetaData) obj;
            // Arrays.equals treats two null checksums as equal.
            return Arrays.equals(fileChecksum, meta.fileChecksum);
        }
        return false;
    }

    /**
     * A null file leaves an immutable empty index list. Otherwise every standard header in the
     * file's index bands is collected into a set, with duplicates removed. Each header meta is
     * then marked indexed exactly when its standard header is in that list.
     */
    public void setTraceFile(File traceFile) {
        int flag = TraceSourceMetaData.counter;
        this.traceFile = traceFile;
        if (traceFile == null) {
            indexedHeaders = Collections.EMPTY_LIST;
        }
        if (traceFile != null || flag != 0) {
            HeaderPattern[] headerPatterns = TraceFiles.openIndexer(traceFile).loadBands();
            Set allHeaders = new HashSet();
            for (int i = 0; i < headerPatterns.length; i++) {
                HeaderPattern headerPattern = headerPatterns[i];
                HeaderToken[] headers = headerPattern.getHeaders();
                for (int j = 0; j < headers.length; j++) {
                    HeaderToken header = headers[j];
                    assert (header instanceof StandardHeader);
                    if (header instanceof StandardHeader) {
                        allHeaders.add((StandardHeader) header);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            // The list order comes from the HashSet and is not defined, so callers should not rely
            // on it.
            indexedHeaders = new ArrayList(allHeaders);
        }
        // This loop must follow the assignment of indexedHeaders, because it tests membership
        // against the new list; a meta listed twice in the values is simply set twice to the same
        // flag.
        for (Iterator iterator = getHeaderMeta().iterator(); iterator
                .hasNext();) {
            TraceSourceHeaderMeta meta = (TraceSourceHeaderMeta) iterator
                    .next();
            meta.setIndexed(indexedHeaders.contains(meta.getStandardHeader()));
            if (flag != 0) {
                break;
            }
        }
    }

    public File getTraceFile() {
        return traceFile;
    }

    /**
     * Same values as getTraceDomainSequenceInMillisOrMetres, converted to doubles.
     */
    public DoubleRange getTraceDomainDoubleSequenceInMillisOrMetres() {
        return this.getTraceDomainSequenceInMillisOrMetres()
                .toDoubleSequence();
    }

    /**
     * @return a sequence from the first to the last sample of the trace,
     *         stepped by the sample interval.
     */
    public IntSequence getTraceDomainSequenceInMillisOrMetres() {
        int sampleIntervalMillisOrMeters = getSampleIntervalMillisOrMetres();
        int firstSampleTimeMillisOrMeters = getFirstSampleTimeInMillisOrMetres();
        int lastSampleTimeMillisOrMeters = getLastSampleTimeInMillisOrMetres();

        // A zero interval is replaced by 4000, so the sequence step is never zero.
        IntSequence sequence = new IntSequence(firstSampleTimeMillisOrMeters,
                lastSampleTimeMillisOrMeters,
                sampleIntervalMillisOrMeters == 0 ? 4000
                        : sampleIntervalMillisOrMeters);
        return sequence;
    }

    /**
     * When transposed, raw values above 1000 are divided by 1000 and rounded with
     * MathUtil.roundToInt, so 2500 gives that rounding of 2.5; values of 1000 or less pass
     * unchanged. Otherwise the raw value goes through MeasureUnits.toIntChecked.
     */
    public int getSampleIntervalMillisOrMetres() {
        int rawValue = getSampleIntervalRaw();
        if (isTransposed) {
            int metreValue = rawValue > 1000 ? MathUtil.roundToInt(rawValue / 1000.0)
                    : rawValue;
            return metreValue;
        }
        return MeasureUnits.toIntChecked(rawValue);
    }

    /**
     * Uses the same start and stop as the trace-domain sequence, but keeps a zero step instead of
     * substituting 4000.
     */
    public DoubleRange getIntervalSequenceMillisOrMetres() {
        int start = getFirstSampleTimeInMillisOrMetres();
        int step = getSampleIntervalMillisOrMetres();
        int stop = start + (getNumberOfSamples() - 1) * step;
        return new DoubleRange(start, stop, step);
    }

    /**
     * @return true if the header along the trace is neither time nor depth.
     */
    public boolean isTransposed() {
        return isTransposed;
    }

    public abstract boolean isIndexed();

    /**
     * @return the header keys of the indexed headers that are neither time
     *         nor depth.
     */
    public String[] getIndexedSurfaceSUHeaderKeys() {
        // COMMON_MIDPOINT gets a fixed key from the string table instead of its meta's key. Every
        // other header must have a meta, or the lookup fails on null.
        int flag = TraceSourceMetaData.counter;
        List indexedHeaders2 = getNonVerticalIndexHeaders();
        String[] keys = new String[indexedHeaders2.size()];
        for (int i = 0; i < keys.length; i++) {
            StandardHeader header = (StandardHeader) indexedHeaders2.get(i);
            // The common midpoint uses a fixed header key
            if (header.equals(StandardHeader.COMMON_MIDPOINT)) {
                keys[i] = strings[48];
                if (flag != 0) {
                    TraceSourceHeaderMeta meta = getHeaderMeta(header);
                    keys[i] = meta.getHeaderKey();
                }
            } else {
                TraceSourceHeaderMeta meta = getHeaderMeta(header);
                keys[i] = meta.getHeaderKey();
            }
            if (flag != 0) {
                break;
            }
        }
        return keys;
    }

    /**
     * Only a one-character string has its character XORed with 0x44 here; longer strings pass
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, cycling through five fixed
     * values, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 14;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 62;
                break;
            default:
                key = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
