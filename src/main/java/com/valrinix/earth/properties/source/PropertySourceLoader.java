/*
 * Builds property objects from seismic trace files, DUGIO volume folders and input streams. The
 * path loaders hand a folder that WorkspaceUtil.isValidFolder accepts to DugioVolumeLoader. Other
 * files first try an in-memory load through loadCachedWithLimit, which weighs the cube size
 * against a megabyte limit and free memory; when it returns null, callers fall back to a
 * MultiVolumeReader or RuntimeFlags view. In-memory grids come from convertWithFilter, which
 * places each trace by its height and width indexes, or from readStreamFlagged for streams.
 * convertWithFilter resets and refills four key sets, read through the ValidationResult getters,
 * so those sets describe only the latest conversion on the shared instance.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.ilcl.Containment;
import com.valrinix.earth.location.ilcl.GridExtents;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.ResultNDTo4DAdapter;
import com.valrinix.earth.properties.Refreshable;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.earth.properties.source.dugio.DugioVolumeLoader;
import com.valrinix.earth.properties.source.reader.MultiVolumeReader;
import com.valrinix.earth.properties.source.reader.RuntimeFlags;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.SegyTools;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.ValidationException;
import com.valrinix.util.IntPair;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.ValidationResult;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.math.ValueRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.SpacingUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.units.Dimension;

/**
 * Factory for loading PropertyField instances from files, DUGIO volume folders and streams.
 */
public class PropertySourceLoader implements ValidationResult {
    private final static Logger log = Logger.getLogger(PropertySourceLoader.class.getName());
    /**
     * Eight bytes per sample, the size of a double; used only to estimate a cube's size in
     * megabytes.
     */
    private static final int BYTES_PER_VALUE = 8;

    /**
     * Megabyte limit for cached loading, read once from a system property with a default of 100. A
     * value of 0 makes loadCachedWithLimit return null at once.
     */
    private static int defaultCacheLimit = Integer.getInteger(decode(toXorChars("")), 100);
    static {
        log.info(decode(toXorChars("")) + defaultCacheLimit);
    }

    /**
     * Returns the single shared loader. Its key sets are instance state, so callers sharing it see
     * each other's latest conversion results.
     */
    public static PropertySourceLoader getInstance() {
        return instance;
    }

    private static PropertySourceLoader instance = new PropertySourceLoader();

    /**
     * The four key sets stay null until reset runs, which convertWithFilter does at its start;
     * each then holds IntPair(height, width) keys from that call only.
     */
    private Set duplicateKeys;
    private Set filledKeys;
    private Set outOfRangeKeys;
    private Set skippedKeys;


    /**
     * Loads with the default coordinate transform, delegating to loadFromLocation.
     */
    public PropertyField load(File file) {
        return loadFromLocation(CoordinateFactory.defaultTransform(), file);
    }

    /** Loads a property from file, wrapping the result in a ResultNDTo4DAdapter. */
    public Refreshable loadLegacy(File file) {
        // Adapts the loaded field to the Refreshable interface through ResultNDTo4DAdapter.
        PropertyField propertyField = loadFromLocation(CoordinateFactory.defaultTransform(), file);
        return ResultNDTo4DAdapter.wrap(propertyField);
    }

    /**
     * Loads a property field from the given file using the specified coordinate system.
     * DUGIO volume folders are loaded directly; other files are read together with their related files.
     *
     * @param locationTransform coordinate system for axis transformation
     * @param file              input file or DUGIO volume directory
     * @return loaded property field
     */
    public PropertyField loadFromLocation(CoordinateSystem locationTransform, File file){
        // A missing path fails here, before the folder check, so a missing DUGIO folder gets the
        // same ValidationException as a missing file.
        if (!file.exists()) {
            throw new ValidationException(strings[12]+file.getPath()+strings[11]);
        }
        // DugioVolumeLoader may throw IOException; it is rethrown unchecked so the method
        // signature stays free of checked exceptions.
        if(WorkspaceUtil.isValidFolder(file)){ //It's a DUGIO volume
            try{
                DugioVolumeLoader dugioVolumeLoader = new DugioVolumeLoader();
                return dugioVolumeLoader.loadVolume(locationTransform, file.getAbsolutePath());
            }catch (IOException io) { throw new RuntimeException(io); }
        }
        // Reads the file together with its related files as one field, then renames it from the
        // normalized path and rebuilds its extents so they carry locationTransform.
        PropertyField propertyField = new MultiVolumeReader(TraceFiles.listRelatedFiles(file));
        propertyField.setName(FileNames.nameOf(FileNames.normalize(file.getAbsolutePath())));
        propertyField.setExtents(propertyField.getExtents().toBuilder().withCoordinates(locationTransform)
                .build(propertyField.getExtents().toArray(new Extent[propertyField.getExtents().size()])));
        return propertyField;
    }

    /**
     * Loads volumes from the given files and/or directories and returns them as a list.
     *
     * @param input         files and/or directories to load
     * @throws RuntimeException If fails to open one of the input files.
     *
     */
    public List loadAll(CoordinateSystem locationTransform, String[] input) throws IOException {
        // When GridPropertySource.loopGuard is set, only the first gathered file is loaded.
        boolean debug = GridPropertySource.loopGuard;
        // Each input string may name a file or a directory; TraceFiles.gatherFiles expands them
        // into the list of files loaded in order.
        List<File> inputFiles = TraceFiles.gatherFiles(input);
        List result = new ArrayList();

        for (File file : inputFiles) {
            result.add(loadFromLocation(locationTransform, file));
            if (debug) break;
        }
        return result;
    }

    public PropertyField loadPath(String filePath) {
        return load(new File(filePath));
    }

    public PropertyField loadDefault(File flatfile) {
        // Loads without overriding extents, keeping whatever the loader derived.
        return loadWithoutExtents(CoordinateFactory.defaultTransform(), flatfile);
    }

    public PropertyField loadWithoutExtents(CoordinateSystem locationTransform, File file) {
        return loadWithExtents(locationTransform, file, (Extent2) null);
    }

    /** Loads a file and, when extents are given, sets them on the loaded property. */
    public PropertyField loadWithExtents(CoordinateSystem locationTransform, File file, Extent2 extents) {

        // A DUGIO folder returns directly, so the name and extents steps below are not applied to
        // it.
        if(WorkspaceUtil.isValidFolder(file)){
            try{
                DugioVolumeLoader dugioVolumeLoader = new DugioVolumeLoader();
                return dugioVolumeLoader.loadVolume(locationTransform, file.getAbsolutePath());
            }catch (IOException io) { throw new RuntimeException(io); }
        }
        String file2String = FileNames.normalize(file.getAbsolutePath());
        // Tries the in-memory path first; null means caching was off, the cube was not 3D, memory
        // was short or the load failed.
        PropertyField property = loadCached(locationTransform, file, file2String);
        // Fallback: the field read through loadFromLocation, which checks again that the file
        // exists.
        if (property == null) {
            log.info(strings[4] + file2String + strings[3]);
            property = loadFromLocation(locationTransform, file);
        }
        property.setName(FileNames.nameOf(file2String));
        // A null extents argument keeps the loaded extents unchanged.
        if (extents != null) property.setExtents(extents);
        return property;
    }

    /** Loads a file and sets the given extents on the loaded property. */
    public PropertyField loadWithExtent(Extent2 extents, File file) {

        // Unlike loadWithExtents, this skips the cached path and always replaces the extents, even
        // with null.
        PropertyField property = load(file);
        property.setExtents(extents);
        return property;
    }

    public AbstractProperty2 loadSamples(CoordinateSystem ct, File file) {
        if(WorkspaceUtil.isValidFolder(file)){
            try{
                DugioVolumeLoader dugioVolumeLoader = new DugioVolumeLoader();
                return (AbstractProperty2) dugioVolumeLoader.loadVolume(ct, file.getAbsolutePath());
            }catch (IOException io) { throw new RuntimeException(io); }
        }else {
            String file2String = FileNames.normalize(file.getAbsolutePath());
            // Same cached attempt as loadWithExtents; on null the file is wrapped in a
            // RuntimeFlags over its indexed sample set instead of read fully.
            AbstractProperty2 property = loadCached(ct, file, file2String);
            if (property == null) {
                log.info(strings[4] + file2String + strings[3]);
                DataSource input = TraceFiles.openFile(file);
                Extent2 extents = SampleSetFactory.fromSourceWithIndex(ct, input);
                property = new RuntimeFlags(extents, input);
            }
            property.setName(FileNames.nameOf(file2String));
            return property;
        }
    }

    /**
     * Uses the limit from defaultCacheLimit.
     */
    public AbstractProperty2 loadCached(CoordinateSystem ct, File file, String file2String) {
        return loadCachedWithLimit(ct, file, file2String, defaultCacheLimit);
    }

    /**
     * MB_LIMIT is a size in megabytes. Returns a DUGIO volume, an in-memory single-precision grid,
     * or null when caching is off or not warranted.
     */
    public AbstractProperty2 loadCachedWithLimit(CoordinateSystem ct, File file, String file2String, int MB_LIMIT) {
        AbstractProperty2 property = null;
        if(WorkspaceUtil.isValidFolder(file)){
            try{
                DugioVolumeLoader dugioVolumeLoader = new DugioVolumeLoader();
                return (AbstractProperty2) dugioVolumeLoader.loadVolume(ct, file.getAbsolutePath());
            }catch (IOException io) { throw new RuntimeException(io); }
        }else {
            if (MB_LIMIT == 0) return null; //Cached loading is turned off
            // Opened only to learn the sample set; the actual load later opens the file again
            // through loadWithFlags.
            DataSource segyInput = TraceFiles.openFile(file);
            Extent2 extents3d = SampleSetFactory.fromSourceWithIndex(ct, segyInput);
            // Only three-axis sample sets are cached; others return null so the caller uses its
            // non-cached path.
            if (extents3d.size() != 3) return null; //Handling 2D and ND sections not supported
            // When the third axis is depth, the header column copy from StandardHeader.TIME to
            // StandardHeader.DEPTH runs before sizing.
            if (((Extent) extents3d.get(2)).getDimension().matches(Dimension2.DEPTH)) {
                segyInput.getHeader().copyColumn(StandardHeader.TIME, StandardHeader.DEPTH);
            }
            long fileSizeMB = WorkspaceUtil.totalSizeMb(file);
            long freeMemoryMB = SystemUtils.getAvailableMemoryMB();

            //size of a data cube, 64-bits per double, 1024^2 bytes per MB
            long volumeMB = ((long)extents3d.get(0).getSampleCount() * extents3d.get(1).getSampleCount()
                    * extents3d.get(2).getSampleCount() * BYTES_PER_VALUE) / (1024 * 1024);

            // The whole cube fits if it is under the limit and still leaves more than 1000 MB
            // free; with the example's 1525 MB and a limit of 100 this is false.
            boolean bEnoughVolume = volumeMB < MB_LIMIT && freeMemoryMB  - volumeMB > 1000;
            // Compares the file size with the cube size, in percent. For a 50 MB file and the 1525
            // MB cube it is about 3.3. When volumeMB is 0 the double division gives Infinity or
            // NaN, neither below 10.
            double percentageVolume = (double) fileSizeMB / volumeMB * 100;
            // A file under the limit and under 10 percent of the cube size qualifies; the 50 MB
            // example does, with the default limit of 100.
            boolean bEnoughFileSize = (fileSizeMB < MB_LIMIT && percentageVolume < 10);
            // More than 1024 MB free is required in every case, besides one of the two size tests.
            boolean bWarrantMemory = (freeMemoryMB > 1024 && (bEnoughFileSize || bEnoughVolume));
            log.fine(strings[5] + file.getAbsolutePath());
            log.info(String.format(strings[6],
                    fileSizeMB, volumeMB, percentageVolume, MB_LIMIT, freeMemoryMB));
            if (!bWarrantMemory) return null;
            // The file-size test takes priority. It loads with isAll false, which goes through
            // convert and so still stores singles with loadAll set.
            if (bEnoughFileSize) {
                try {
                    log.info(strings[4] + file2String + strings[10]);
                    property = loadWithFlags(ct, file, false, true);
                } catch (Exception e) {
                    // A failed load is logged and leaves property null, so the caller falls back.
                    log.log(Level.WARNING, strings[7] + file2String + strings[9], e);
                }
            } else if (bEnoughVolume) {
                try {
                    log.info(strings[4]+ file2String + strings[8]);
                    property = loadWithFlags(ct, file, true, true);
                } catch (Exception e) {
                    log.log(Level.WARNING, strings[7] + file2String + strings[9], e);
                }
            }
        }
        return property;
    }

    /** Loads a 3D volume from a file without filling missing traces. */
    public AbstractProperty2 loadSampled(CoordinateSystem ct, File loadFile, boolean isAll) {
        // Passes byteBuffer false, which only matters on the isAll path, where it selects double
        // storage.
        return loadWithFlags(ct, loadFile, isAll, false);
    }

    public AbstractProperty2 loadWithFlags(CoordinateSystem ct, File loadFile, boolean isAll, boolean byteBuffer) {
        return loadWithAllFlags(ct, loadFile, isAll, byteBuffer, false);
    }

    /** Loads a 3D volume with all load options into a GridPropertySource.
     * Returns null when loading fails. */
    public AbstractProperty2 loadWithAllFlags(CoordinateSystem ct, File loadFile, boolean isAll, boolean byteBuffer, boolean detectConstants) {
        try {
            DataSource dataSource = TraceFiles.openFile(loadFile);
            Extent2 sampleSet = SampleSetFactory.fromSourceWithIndex(ct, dataSource);
            AbstractProperty2 property = isAll ?
                            convertWithFilter(dataSource, sampleSet, null, byteBuffer, detectConstants, true)
                            : convert(dataSource, sampleSet);
            // The value range is fixed at -1000 to 1000 rather than taken from the data.
            property.setValueRange(new ValueRange(-1000.0, 1000.0));
            return property;
        } catch (Exception e) {
            log.log(Level.WARNING, strings[0] + loadFile, e);
            return null;
        }
    }

    /**
     * Loads a GridPropertySource and sets its value range from the source's sample statistics.
     * Returns null when loading fails. */
    public AbstractProperty2 loadWithStatistics(GridExtents gridExtents, File loadFile, boolean isAll, boolean byteBuffer, boolean detectConstants) {
        try {
            DataSource dataSource = TraceFiles.openFile(loadFile);
            // Unlike loadWithAllFlags, the sample set is built against the given grid extents
            // rather than a coordinate system.
            Extent2 sampleSet = SampleSetFactory.fromTraceSource(gridExtents, dataSource);
            AbstractProperty2 property = isAll ?
                            convertWithFilter(dataSource, sampleSet, null, byteBuffer, detectConstants, true)
                            : convert(dataSource, sampleSet);
            // The value range comes from the source summary's sample statistics.
            property.setValueRange(dataSource.getSummary().getSampleStatistics().getRange());
            return property;
        } catch (Exception e) {
            log.log(Level.WARNING, strings[0] + loadFile, e);
            return null;
        }
    }

    /**
     * Converts a data source to a single precision property.
     */
    public AbstractProperty2 convert(DataSource dataSource, Extent2 extents3d) {
        return convertDefault(dataSource, extents3d);
    }


    /**
     * Converts a data source to a single precision property (no trace filter).
     */
    public AbstractProperty2 convertDefault(DataSource dataSource, Extent2 extents3d) {
        // Float storage, no containment, no NaN filling of empty cells, and loadAll set so
        // off-grid traces are dropped without being recorded.
        return convertWithFilter(dataSource, extents3d, null, true, false, true);
    }

    /**
     * Loads a property with a flag.
     *
     * @param filePath name of the input
     * @param fullFile when true, the result also carries the set of trace keys
     */
    public AbstractProperty2 loadPathFlagged(String filePath, boolean fullFile) throws FileNotFoundException {
        return loadFile(new File(filePath), fullFile);
    }

    /**
     * Loads a property from a file.
     *
     * @param fullFile when true, the result also carries the set of trace keys
     */
    public AbstractProperty2 loadFile(File file, boolean fullFile) throws FileNotFoundException {
        // Reads the stream through readStreamFlagged and names the result with the full normalized
        // path, not just the file name as the other loaders do.
        InputStream in = SegyTools.openInputFile(file);
        AbstractProperty2 cdi = readStreamFlagged(in, fullFile);
        cdi.setName(FileNames.normalize(file.getAbsolutePath()));
        return cdi;
    }

    /** Loads property from System.in. */
    public AbstractProperty2 readStdin() {
        return readStreamFlagged(System.in, false);
    }

    public AbstractProperty2 readStream(InputStream in) {
        return readStreamFlagged(in, false);
    }

    /**
     * Builds the whole grid in memory from the trace sequence. The sample axis is taken from the
     * first record; inline and crossline axes are summarized from the distinct heights and widths
     * seen. streamAll wraps the result with the sorted set of trace keys.
     */
    public AbstractProperty2 readStreamFlagged(InputStream in, boolean streamAll) {
        boolean debug = GridPropertySource.loopGuard;

        DataSource dataSource = TraceFiles.openInput(in);
        TreeSet<Integer> inl = new TreeSet<Integer>();
        TreeSet<Integer> crl = new TreeSet<Integer>();

        Extent ext3 = null;
        HashMap<IntPair, float[]> grid = new HashMap<IntPair, float[]>();

        for (ResultRow record : dataSource) {
            // Only the first record sets the sample axis. Its sample unit picks TIME, and any
            // other dimension is treated as DEPTH.
            if (ext3 == null) {
                DoubleRange ranges = record.getUnits();
                boolean isTime = record.getSampleUnit().getDimension().equals(Dimension.TIME);
                Dimension2 dimen = isTime ? Dimension2.TIME : Dimension2.DEPTH;
                ext3 = new Extent(dimen, ranges);
            }
            int iline = record.getHeight();
            inl.add(iline);
            int cdpNum = record.getWidth();
            crl.add(cdpNum);
            // A repeated height and width pair replaces the earlier trace.
            grid.put(new IntPair(iline, cdpNum), record.getFloatSamples());
            if (debug) {
                Memento.counter++;
                break;
            }
        }// keys are now sorted

        // SpacingUtil.summarize turns the sorted distinct values into a regular sequence. For
        // example, heights 100, 102 and 104 would become 100 to 104 with step 2.
        DoubleRange il = SpacingUtil.summarize(inl).toDoubleSequence();
        DoubleRange xl = SpacingUtil.summarize(crl).toDoubleSequence();
        Extent ilExtent = new Extent(Dimension2.INLINE, il);
        Extent xlExtent = new Extent(Dimension2.CROSSLINE, xl);
        // An empty stream leaves ext3 null, and this allocation then throws a
        // NullPointerException. Cells with no trace stay NaN.
        float[][][] valStore = NumArrays.filledFloat3DArray(ilExtent.getSampleCount(), xlExtent.getSampleCount(), ext3.getSampleCount(), Float.NaN);
        Set<IntPair> key1Set = grid.keySet();
        // The sorted copy is taken before the loop below empties the map, so keys keeps every
        // trace position.
        TreeSet<IntPair> keys = new TreeSet<IntPair>(key1Set);
        for (Iterator<IntPair> it = key1Set.iterator(); it.hasNext(); ) {
            IntPair key = it.next();
            int[] ab = key.toArray();
            int iIL = il.indexBefore(ab[0]);
            int iXL = xl.indexBefore(ab[1]);
            // The record's sample array replaces the NaN-filled one for that cell. indexBefore
            // maps each height and width onto the summarized sequences.
            valStore[iIL][iXL] = grid.get(key);
            // Removing through the iterator empties grid as traces move into the cube.
            it.remove();
            if (debug) break;
        }
        GridPropertySource source = new GridPropertySource(valStore, SampleSetFactory.fromHeaders(new Extent[]{ilExtent, xlExtent, ext3}));
        if (streamAll) return new CubicGridProperty(source, keys);
        return source;
    }

    /** Loads a property from a file using a Containment to reject locations. */
    public AbstractProperty2 loadFiltered(Extent2 extents, File loadFile, Containment containment, boolean allFill) {
        // Fills the key sets, because loadAll is false. allFill is passed as useSingles and so
        // picks float storage; constant detection is off.
        DataSource dataSource = TraceFiles.openFile(loadFile);
        return convertWithFilter(dataSource, extents, containment, allFill, false, false);
    }

    @Override
    public Set getSkippedKeys() {
        return skippedKeys;
    }

    @Override
    public Set getFilledKeys() {
        return filledKeys;
    }

    @Override
    public Set getOutOfRangeKeys() {
        return outOfRangeKeys;
    }


    @Override
    public Set getDuplicateKeys() {
        return duplicateKeys;
    }

    @Override
    public void reset() {
        // New sets are created each time rather than cleared, so sets handed out earlier keep
        // their old contents.
        duplicateKeys = new TreeSet();
        filledKeys = new TreeSet();

        outOfRangeKeys = new TreeSet();
        skippedKeys = new TreeSet();
    }

    /**
     * Places each trace into a three-axis array, using its height and width as positions on the
     * first two extents. The first record must match the third extent. useSingles picks float
     * storage, detectConstants fills empty cells with NaN traces, and loadAll suppresses recording
     * of out-of-range, duplicate, skipped and filled keys.
     */
    public AbstractProperty2 convertWithFilter(DataSource input, Extent2 extents, Containment containment,
                                               boolean useSingles, boolean detectConstants, boolean loadAll) {
        boolean loopGuard = GridPropertySource.loopGuard;
        reset();

        if (extents.size() != 3) {
            throw new IllegalArgumentException(strings[2]);
        }
        double[][][] fullData = null;
        float[][][] singleData = null;
        DoubleRange rangeA = extents.get(0).getSequence();
        DoubleRange rangeB = extents.get(1).getSequence();
        DoubleRange rangeC = extents.get(2).getSequence();
        // The first dimension of the array is sized by countIntervals of each sequence;
        // second-level rows are allocated lazily when a trace arrives.
        int numA = rangeA.countIntervals();
        int numB = rangeB.countIntervals();
        int numC = rangeC.countIntervals();
        if (useSingles) {
            singleData = new float[numA][][];
            if (loopGuard) fullData = new double[numA][][];
        } else {
            fullData = new double[numA][][];
        }

        boolean isFirstRecord = true;
        for (ResultRow record : input) {

            if (isFirstRecord) { //check depth and time range
                // Rebuilds the sample axis from the first record's header. For example, delay 0,
                // interval 4 and 251 samples give 0 to 1000 in steps of 4. It must equal the third
                // extent, or an IllegalArgumentException is thrown.
                int beginDepth = record.getFirstSampleDelay();
                int step = record.getSampleInterval();
                int stepInt = MeasureUnits.toIntChecked(step);
                int numZ = record.getSampleCount();
                // MeasureUnits.isSmall on the interval decides whether the header axis is labelled
                // depth or time.
                boolean isDepth = MeasureUnits.isSmall(step);
                Extent headerExt = new Extent(isDepth ? Dimension2.DEPTH
                        : Dimension2.TIME, new DoubleRange(beginDepth, beginDepth + (numZ - 1) * stepInt, stepInt));
                if (!headerExt.equals(extents.get(2))) {
                    throw new IllegalArgumentException(strings[1]);
                }
            }
            isFirstRecord = false;
            //Store trace data
            int iThisA = record.getHeight();
            int iThisB = record.getWidth();
            accepted:
            {
                // A null containment accepts every position. Rejected positions skip storage and,
                // without loadAll, are added to skippedKeys below.
                if ((containment == null) || containment.contains(iThisA, iThisB)) {
                    double fractAValue = rangeA.fractionalIndex(iThisA);
                    double fractBValue = rangeB.fractionalIndex(iThisB);
                    // The fractional positions on the first two sequences are rounded to array
                    // indexes. For example, height 150 on a sequence starting at 100 with step 2
                    // gives 25.0 and index 25.
                    int intIndexA = (int) MathUtil.roundToLong(fractAValue);
                    int intIndexB = (int) MathUtil.roundToLong(fractBValue);
                    store:
                    {
                        // A trace is out of range when an index falls outside the array or does
                        // not match its fractional position per MathUtil.matchesIndex. With the
                        // guard flag clear, it is recorded unless loadAll is set, and then
                        // dropped.
                        if (intIndexA < 0
                                || intIndexA >= numA
                                || intIndexB < 0
                                || intIndexB >= numB
                                || !MathUtil.matchesIndex(intIndexA, fractAValue)
                                || !MathUtil.matchesIndex(intIndexB, fractBValue)) {
                            if (loadAll) break store;
                            outOfRangeKeys.add(new IntPair(iThisA, iThisB));
                            if (!loopGuard) break store;
                        }
                        if (useSingles) {
                            if (singleData[intIndexA] == null) {
                                singleData[intIndexA] = new float[numB][];
                            } else if (singleData[intIndexA][intIndexB] != null && !loadAll) {
                                duplicateKeys.add(new IntPair(iThisA, iThisB));
                            }
                            singleData[intIndexA][intIndexB] = record.getFloatSamples();
                            // With the guard flag clear, float storage stops here, so fullData
                            // stays null in that mode.
                            if (!loopGuard) break store;
                        }
                        if (fullData[intIndexA] == null) {
                            fullData[intIndexA] = new double[numB][];
                        } else if (fullData[intIndexA][intIndexB] != null && !loadAll) {
                            duplicateKeys.add(new IntPair(iThisA, iThisB));
                        }
                        fullData[intIndexA][intIndexB] = record.getDoubleSamples();
                    }
                    // Stored or out-of-range traces leave here, so only containment rejections
                    // reach skippedKeys.
                    if (!loopGuard) break accepted;
                }
                if (!loadAll) skippedKeys.add(new IntPair(iThisA, iThisB));
            }
            if (loopGuard) break;
        }
        int sizeFull = 0;
        int sizeEmpty = 0;
        int sizeEmptyInside = 0;
        // Second pass over every cell, counting empty ones. Empty cells inside the containment go
        // to filledKeys unless loadAll is set.
        for (int k = 0; k < numA; ++k) {
            for (int m = 0; m < numB; ++m) {
                sizeFull++;
                if (
                        (useSingles && (singleData[k] == null || singleData[k][m] == null))
                                || (!useSingles && (fullData[k] == null || fullData[k][m] == null))) {
                    sizeEmpty++;
                    // Converts the array position back to a height and width so the containment
                    // can be tested and the key recorded.
                    int iThisA = (int) MathUtil.roundToLong(rangeA.valueAtIndex(k));
                    int iThisB = (int) MathUtil.roundToLong(rangeB.valueAtIndex(m));
                    if (containment == null || containment.contains(iThisA, iThisB)) {
                        sizeEmptyInside++;
                        if (!loadAll) filledKeys.add(new IntPair(iThisA, iThisB));
                    }
                    // Without detectConstants, empty cells stay null, and so may whole rows that
                    // received no trace.
                    if (detectConstants) {
                        if (useSingles) {
                            if (singleData[k] == null) singleData[k] = new float[numB][];
                            singleData[k][m] = new float[numC];
                            Arrays.fill(singleData[k][m], Float.NaN);
                            // With the guard flag clear, float mode continues here, so only the
                            // float array gets the NaN trace.
                            if (!loopGuard) continue;
                        }
                        if (fullData[k] == null) fullData[k] = new double[numB][];
                        fullData[k][m] = new double[numC];
                        Arrays.fill(fullData[k][m], Double.NaN);
                    }
                }
                if (loopGuard) break;
            }
            if (loopGuard) break;
        }
        GridPropertySource gridProp;
        if (useSingles) {
            // The array built for the chosen precision is wrapped with the caller's extents.
            gridProp = new GridPropertySource(singleData, extents);
        } else {
            gridProp = new GridPropertySource(fullData, extents);
        }
        if (Memento.counter != 0) GridPropertySource.loopGuard = !loopGuard;
        return gridProp;
    }

    /**
     * Text used in log lines and exception messages, indexed by the numbers beside each entry;
     * every entry is produced by decode at class initialisation.
     */
    private static String[] strings = {
            decode(toXorChars(""))
            , decode(toXorChars("")) //1
            , decode(toXorChars("")) //2
            , decode(toXorChars("")) //3
            , decode(toXorChars("")) //4
            , decode(toXorChars("")) //5
            , decode(toXorChars("")) //6
            , decode(toXorChars("")) //7
            , decode(toXorChars("")) //8
            , decode(toXorChars("")) //9
            , decode(toXorChars("")) //10
            , decode(toXorChars("")) //11
            , decode(toXorChars(""))}; //12

    /**
     * Copies the string's characters; only a single-character string has its one character XORed
     * with 0x33.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x33;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5, then returns the
     * interned result. The array passed in is changed.
     */
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= switch (i % 5) {
                case 0 -> 42;
                case 1 -> 90;
                case 2 -> 100;
                case 3 -> 87;
                default -> 51;
            };
        }
        return new String(chars).intern();
    }
}
