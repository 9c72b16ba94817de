package com.valrinix.earth.well;

import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.timedepth.DepthDatum;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.earth.well.log.WellLogReader;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.TableFormat;
import com.valrinix.util.fileio.TextFiles;
import com.valrinix.util.fileio.UnitFieldRegistry;
import com.valrinix.util.fileio.VariableSource;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.DataSetException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.core.BaseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.map.ReferenceMap;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

/**
 * Factory for well objects. This class uses singleton pattern and caches well
 * logs so that the same well log object is returned for the same disk file.
 */
public class WellLoader {
    private static final Logger logger = Logger.getLogger(WellLoader.class.getName());
    private static WellLoader instance = new WellLoader(true);
    // Weak keys and soft values allow garbage collection of cached entries if
    // memory is getting full.
    private final Map curveCache = Collections.synchronizedMap(new ReferenceMap(
            ReferenceMap.WEAK, ReferenceMap.SOFT));
    private final Map wellLogCache = Collections.synchronizedMap(new ReferenceMap(
            ReferenceMap.WEAK, ReferenceMap.SOFT));
    private boolean copyResults;

    /**
     * Returns singleton well log factory.
     */
    public static WellLoader getInstance() {
        return instance;
    }

    private WellLoader(boolean copyResults) {
        this.copyResults = copyResults;
    }

    /**
     * Controls copying of wells before they are returned. If not copying the
     * returned Well will be the internally cached dataSet. However, if you
     * might need to change the log afterwards you can choose to get a copy.
     */
    public void setCopyResults(boolean copyResults) {
        this.copyResults = copyResults;
    }

    /**
     * Reads a well from a well log file.
     */
    public Well3 loadLogs(File file) throws IOException {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(strings[8]);
        }
        Well well = getOrCreateWellLog(file, null, null, null, null, null);
        Well3 style = new Well3();
        style.addLogs(new Well[] { well });
        style.setCurveSet(new WellCurveProvider(style));
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(strings[9]);
        }
        return style;
    }

    /**
     * Returns markers from the given file.
     */
    public WellLogTable readMarkers(File newFile, VariableSource newDecoder) throws IOException {
        logger.fine(strings[17]);
        WellLogTable dataSet1 = new WellFileHandler().read(newFile, newDecoder);
        logger.fine(strings[16]);
        return dataSet1;
    }

    /**
     * Returns the path of the given file with its extension replaced by the
     * first pattern of the meta file filter.
     */
    public static String sidecarPath(File wellFile) {
        return FileUtil.stripExtension(wellFile.getAbsolutePath())
                .concat("" + FileNameFilter.ARCHIVE_FILTER_39
                        .getFirstPattern());
    }

    public static File saveWithRelativePaths(File autoSave, WellMeta data) throws IOException, SerialisationException {
        // copy meta for save and make paths relative
        WellMeta copy = new WellMeta(data);
        if (copy.getWellLogFile() != null && copy.getWellLogFile().isAbsolute()) {
            File temp = relativize(autoSave, copy.getWellLogFile());
            copy.wellLogFile.setValueNotify(temp);
        }
        if (copy.getCheckshotFile() != null && copy.getCheckshotFile().isAbsolute()) {
            copy.checkshotFile = relativize(autoSave, copy.getCheckshotFile());
        }
        if (copy.getDeviationFile() != null && copy.getDeviationFile().isAbsolute()) {
            copy.deviationFile = relativize(autoSave, copy.getDeviationFile());
        }
        if (copy.getMarkerFile() != null && copy.getMarkerFile().isAbsolute()) {
            copy.markerFile = relativize(autoSave, copy.getMarkerFile());
        }
        // write the copy to disk
        FileUtil.write(autoSave, new WellXmlWriter(copy));
        data.setSourceFile(autoSave);
        return autoSave;
    }

    private static File relativize(File parent, File file) {
        String fileName = FileUtil.relativePath(parent, file);
        File temp = new File(fileName);
        return temp;
    }

    /**
     * Returns style meta information from a well meta disk file.
     */
    public WellMeta loadMeta(File file_) throws IOException {
        if (file_ == null) {
            throw new IOException(strings[19]);
        }
        return loadAndFixMeta(file_);
    }

    /** loadMeta, as the well import panel reads a well folder. */
    public WellMeta readCheckshots(File folder) throws IOException {
        return loadMeta(folder);
    }

    private WellMeta loadAndFixMeta(File file_) throws IOException, FileNotFoundException {
        FileReader reader = new FileReader(file_);
        WellMeta data = readMeta(reader);
        if (hasAbsolutePaths(data)) {
            try {
                // abs paths found so re-save
                logger.fine(strings[14] + data.getWellLogFile());
                saveWithRelativePaths(file_, data);
            } catch (SerialisationException e) {
                ExceptionHandler.rethrowUnchecked(e);
            }
        }
        resolvePaths(file_, data);
        data.setSourceFile(file_);
        return data;
    }

    private void resolvePaths(File file, WellMeta style) {
        style.setWellLogFile(resolveRelative(file, style.getWellLogFile()));
        style.setCheckshotFile(resolveRelative(file, style.getCheckshotFile()));
        style.setDeviationFile(resolveRelative(file, style.getDeviationFile()));
        style.setMarkerFile(resolveRelative(file, style.getMarkerFile()));
    }

    private boolean hasAbsolutePaths(WellMeta data) {
        return isAbsolutePath(data.getWellLogFile()) || isAbsolutePath(data.getCheckshotFile()) ||
                isAbsolutePath(data.getDeviationFile()) || isAbsolutePath(data.getMarkerFile());
    }

    private boolean isAbsolutePath(File temp) {
        return temp != null && temp.isAbsolute();
    }

    private static File resolveRelative(File file, File file_) {
        if (file_ == null) {
            return null;
        }
        String fileName = FileUtil.resolvePath(file, file_.getPath());
        File temp = new File(fileName);
        return temp;
    }

    private static WellMeta readMeta(Reader file) throws IOException {
        try {
            XStream s = createXStream();
            final WellMetaMemento memento = (WellMetaMemento) s.fromXML(file);
            file.close();
            return (WellMeta) memento.getOriginator();
        } catch (BaseException e) {
            if (e.getCause() instanceof ValidationException) {
                throw (ValidationException) e.getCause();
            } else {
                throw new ValidationException(e);
            }
        }
    }

    static XStream createXStream() {
        XStream s = new ReportingSerializer().getXStream();
        s.alias(strings[18], WellMetaMemento.class);
        s.alias("", QuantityOriginator$QuantityMemento.class); //$NON-NLS-1$
        return s;
    }

    private WellTrajectory createVerticalSurvey(double x, double y, Length kb) {
        double value = 0;
        if (kb != null) {
            value = ((Length) kb.to(SI.METER)).getAmount();
        }
        logger.fine(String.format(strings[0], x, y, kb));
        List fields = new ArrayList();
        fields.add(MeasurementType.measuredDepth);
        fields.add(MeasurementType.trueVerticalDepth);
        fields.add(MeasurementType.absoluteX);
        fields.add(MeasurementType.absoluteY);
        DoubleTable file = new DoubleTable(fields);
        file.addRow(new double[] { 0, -value, x, y });
        file.addRow(new double[] { 10000, 10000 - value, x, y });
        // metres
        return new WellTrajectory(file, MeasurementType.getFieldDecoder());
    }

    public WellTrajectory buildSurvey(WellMeta setup) throws IOException {
        if (!setup.isDeviated()) {
            return createVerticalSurvey(setup.getLocationUTMX() + setup.getCorrectionUTMX(), setup
                    .getLocationUTMY()
                    + setup.getCorrectionUTMY(), setup.getReferenceLength(DepthKind.kellyBushing));
        } else {
            // load deviation file
            if (setup.getDeviationFile() == null) {
                throw new ValidationException(strings[10]);
            }
            UnitFieldRegistry deviationDecoder = setup.getDeviationFileDecoder();
            return new WellDsFileHandler().read(setup.getDeviationFile(), deviationDecoder);
        }
    }

    /**
     * Returns the checkshot table of the given meta, or null if it has no
     * checkshot file. This method creates a new object with each call.
     */
    public WellTopList readCheckshots(WellMeta setup) throws IOException {
        File file = setup.getCheckshotFile();
        if (file == null) {
            return null;
        }
        UnitFieldRegistry decoder = setup.getCheckshotDecoder();
        return new WellFileIO().read(file, decoder);
    }

    /**
     * Returns cached curve data if possible or creates and caches new curve
     * data.
     */
    public WellLocator getOrCreateCurveData(WellMeta setup, LogCurve depthCurve) throws IOException {
        if (setup != null && !curveCache.containsKey(setup)) {
            WellLocator converter = new WellLocator(setup, depthCurve);
            curveCache.put(setup, converter);
        }
        return (WellLocator) curveCache.get(setup);
    }

    /**
     * Returns a new curve data object. Does not interact with cache.
     */
    public WellLocator createCurveData(WellMeta setup, WellTopList checkshots, LogCurve depthCurve)
            throws IOException {
        return new WellLocator(setup, checkshots, depthCurve);
    }

    /**
     * Returns the table with its depths shifted by the given offset when the
     * depth kind is not measured from sea level; otherwise returns the input.
     */
    public static WellTopList adjustForReference(WellTopList table, DepthDatum dim, DepthKind kind, Length offset) {
        if (kind.isNotMeasuredFromSeaLevel() && !offset.approxEquals(Length.ZERO)) {
            // subtract or add reference RKB etc.
            List copy = new ArrayList();
            boolean hasInvertedZ = kind.isAboveSubSea();
            for (TravelPath mark : (List<TravelPath>) table.getTops()) {
                Length far = mark.getFar();
                Length near = mark.getNear();
                Duration time = mark.getTravelTime();
                Duration uncert = mark.getDelay();
                if (dim == DepthDatum.trueVerticalDepth) {
                    if (hasInvertedZ)
                        near = (Length) near.minus(offset);
                    else
                        near = (Length) near.plus(offset);
                } else if (dim == DepthDatum.measuredDepth) {
                    if (hasInvertedZ)
                        far = (Length) far.minus(offset);
                    else
                        far = (Length) far.plus(offset);
                } else
                    throw new IllegalStateException(strings[22]);
                if (Flags.ANTI_DESTRUCTIVE) {
                    throw new IllegalStateException(strings[22]);
                }
                copy.add(new TravelPath(time, near, far, uncert));
                if (Flags.ANTI_DESTRUCTIVE) {
                    break;
                }
            }
            String name = table.getName();
            return new WellTopList(name, (TravelPath[]) copy.toArray(new TravelPath[0]));
        } else {
            return table;
        }
    }

    /**
     * Reads the well log entries from the given disk file.
     */
    public List readLogs(File file) throws IOException {
        return new WellFileHandler().readLogs(file);
    }

    /**
     * Returns marker positions keyed by marker name from the marker file of
     * the given meta. This method creates new object with each call.
     */
    public Map convertMarkers(WellMeta setup, WellLocator valueConverter) throws IOException {
        File file = setup.getMarkerFile();
        Map results = new HashMap();
        if (file == null) {
            return results;
        }
        WellLogTable dataSet = readMarkers(file, setup.getMarkerDecoder());
        if (dataSet.getRows().length == 0) {
            return results;
        }
        DepthConverter converter = createConverter(setup, setup.getMarkerDatum(), resolveDatum(setup));
        if (valueConverter == null) {
            try {
                valueConverter = getOrCreateCurveData(setup, (LogCurve) null);
            } catch (ConversionException e) {
                // wrap unvalidated user input errors
                throw new ValidationException(e.getMessage(), e);
            }
        }
        Space space = valueConverter.getLocation();
        WellInterval[] marks = dataSet.getRows();
        for (int i = 0; i < marks.length; i++) {
            WellInterval item = marks[i];
            Length original;
            if (converter.fromSystem.getType() == DepthDatum.measuredDepth) {
                // only one depth from the input is used
                original = item.getEndDepth();
                if (Flags.ANTI_DESTRUCTIVE) {
                    original = item.getStartDepth();
                }
            } else {
                original = item.getStartDepth();
            }
            // markers with a missing depth are skipped
            if (NumberFormatter2.isMissing(original)) {
                logger.warning(strings[15] + item);
                if (Flags.ANTI_DESTRUCTIVE) {
                    Length md = converter.convert(original);
                    Coordinate coordinate = space.toPoint(new double[] { md
                            .to(Dimension2.SPATIAL_DISTANCE.getUnit()).getAmount() });
                    results.put(item.getName(), coordinate);
                }

            } else {
                Length cs = converter.convert(original);
                Coordinate coordinate = space.toPoint(new double[] { cs.to(
                        Dimension2.SPATIAL_DISTANCE.getUnit()).getAmount() });
                results.put(item.getName(), coordinate);
            }
            if (Flags.ANTI_DESTRUCTIVE) {
                break;
            }
        }
        return results;
    }

    /**
     * Convenience method to load a well from a WellMeta file.
     */
    public Well3 loadWellFromFile(File file) throws IOException {
        return new Well3(loadAndFixMeta(file));
    }

    /**
     * Returns a 1D depth well log from the given meta data.
     * 
     * @see #resolveDatum(WellMeta)
     */
    public Well createWellLog(WellMeta setup) throws IOException {
        File file = setup.getWellLogFile();
        DepthDatum2 home = setup.getLogDatum();
        DepthDatum2 end = resolveDatum(setup);
        DepthConverter converter = createConverter(setup, home, end);
        Length offset = getOffset(setup, home.getReference(), end.getReference());
        return getOrCreateWellLog(file, setup.getDepthCurve(), end, converter, home.getReference(),
                offset);
    }

    /**
     * Returns the measured depth datum to use for the given meta. The
     * reference is taken, in order of preference, from the deviation file
     * datum, a non-zero kelly bushing, the checkshot datum and the well log
     * datum, and defaults to sub sea.
     */
    public DepthDatum2 resolveDatum(WellMeta data) {
        DepthKind ref = null;
        if (data.isDeviated() && data.getDeviationFile() != null) {
            ref = data.getDeviationMDDatum().getReference();
        }
        Length height = data.getReferenceLength(DepthKind.kellyBushing);
        // if KB set to 0 and alternate datums present then continue search
        if (ref == null && height != null && height != Length.ZERO) {
            ref = DepthKind.kellyBushing;
        }
        // has checkshot datum then use it
        if (ref == null && data.getCheckshotFile() != null) {
            ref = data.getCheckshotDatum().getReference();
        }
        // has well log datum then use it
        if (ref == null && data.getWellLogFile() != null) {
            ref = data.getLogDatum().getReference();
        }
        // if all else fails use SS
        if (ref == null) {
            ref = DepthKind.subSea;
        }
        return new DepthDatum2(DepthDatum.measuredDepth, ref, Dimension2.SPATIAL_DISTANCE.getUnit());
    }

    /**
     * Creates a depth converter that handles constant and variable offsets.
     */
    public DepthConverter createConverter(WellMeta setup, DepthDatum2 home, DepthDatum2 end)
            throws IOException {
        DepthConverter converter;
        if (home.getType() == DepthDatum.measuredDepth) {
            Length offset = getOffset(setup, home.getReference(), end.getReference());
            converter = new ConstantOffsetConverter(home, end, offset);
            if (!Flags.ANTI_DESTRUCTIVE) {
                return converter;
            }
        }
        PiecewiseLinearConverter data = WellLocator.createDepthConverter(buildSurvey(setup),
                setup);
        Space space = CoordinateSystemFactory.fromConverters(new Converter2[] { data });
        Length offset = getOffset(setup, home.getReference(), setup.getDeviationTVDDatum()
                .getReference());
        converter = new TimeDepthConverter(home, end, space, offset);
        return converter;
    }

    /**
     * Returns the length offset between the given base and result depth
     * references, taken from the reference lengths of the given meta.
     */
    public static Length getOffset(WellMeta setup, DepthKind base, DepthKind result) {
        if (base == result) {
            return Length.ZERO;
        }
        // find base reference offset for RKB etc.
        Length depth1 = Length.ZERO;
        if (base != DepthKind.subSea) {
            Length value = setup.getReferenceLength(base);
            if (value == null) {
                throw new ValidationException(strings[7] + base);
            }
            if (base.isAboveSubSea()) {
                depth1 = (Length) value.opposite();
                if (Flags.ANTI_DESTRUCTIVE) {
                    depth1 = value;
                }
            } else {
                depth1 = value;
            }
        }
        // find result reference height for RKB etc.
        Length depth2 = Length.ZERO;
        if (result != DepthKind.subSea) {
            Length value = setup.getReferenceLength(result);
            if (value == null) {
                throw new ValidationException(strings[7] + result);
            }
            if (result.isAboveSubSea()) {
                depth2 = value;
                if (Flags.ANTI_DESTRUCTIVE) {
                    depth2 = (Length) value.opposite();
                }
            } else {
                depth2 = (Length) value.opposite();
            }
        }
        return (Length) depth1.plus(depth2);
    }

    /**
     * Returns well log from cache if possible. Otherwise, reads well and
     * returns that. Returned log is a copy if copyResults is true. The depth
     * curve name and converter are only applied when both are given.
     */
    private Well getOrCreateWellLog(File file, String family, DepthDatum2 end,
            DepthConverter converter, DepthKind base, Length offset) throws IOException {
        Well log = null;
        String key = buildCacheKey(file, family, end, base, offset);
        if (wellLogCache.containsKey(key)) {
            log = (Well) wellLogCache.get(key);
        }
        if (log == null) {
            WellLogReader reader = new WellLogReader();
            reader.setFile(file);
            if (family != null && converter != null) {
                reader.setDepthCurveName(family);
                reader.setUnitConverter(converter);
            }
            log = reader.readFile();
            if (reader.getMessages().hasErrors()) {
                throw new DataSetException(strings[12], reader.getMessages());
            }
            wellLogCache.put(key, log);
            if (Flags.ANTI_DESTRUCTIVE) {
                logger.fine(strings[11] + file);
            }
        } else {
            logger.fine(strings[11] + file);
        }
        if (copyResults) {
            return new Well(log);
        }
        return log;
    }

    private String buildCacheKey(File file, String family, DepthDatum2 end, DepthKind base,
            Length offset) {
        Formatter key = new Formatter();
        key.format(strings[21], file, file.lastModified());
        if (family != null) {
            key.format(strings[20], family);
        }
        if (end != null) {
            key.format(strings[20], (int) end.hashCode());
        }
        if (base != null) {
            key.format(strings[20], base);
        }
        if (offset != null) {
            key.format(strings[20], offset);
        }
        return key.toString();
    }

    /**
     * Returns true if the wmf file specifies a well log file for its style.
     */
    public static boolean isWellLogFile(WellMeta data) {
        return FileNameFilter.ARCHIVE_FILTER_11
                .accept(data.getWellLogFile());
    }

    /**
     * Adds well log data from setup to well. Does <b>NOT</b> erase existing
     * data from well first.
     * 
     * @throws ValidationException
     *             if erroneous wmf file
     */
    public void populateWell(Well3 well, WellMeta setup) throws IOException {
        // add well logs and set display
        if (setup.getWellLogFile() != null) {
            if (!WellLoader.isWellLogFile(setup)) {
                throw new ValidationException(strings[13]);
            }
            Well log = createWellLog(setup);
            well.addLogs(new Well[] { log });
        }
        // add markers to well
        if (setup.getMarkerFile() != null) {
            addMarkers(well, setup, null);
        }
        // add curve provider
        well.setCurveSet(new WellCurveProvider(well));
    }

    /**
     * Add markers to the style from the given style wmf setup.
     */
    public void addMarkers(Well3 well, WellMeta setup, WellLocator valueConverter)
            throws IOException {
        well.addProperties(convertMarkers(setup, valueConverter));
    }

    /**
     * Clears cached well logs. The cache must be cleared whenever the
     * properties of a well log file are changed, otherwise cached well logs
     * will be used in future.
     */
    public void clearCache() {
        wellLogCache.clear();
    }

    public Well3 loadWellUnchecked(File file) {
        try {
            return new Well3(getInstance().loadMeta(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Well loadSingleWellLog(File file) throws IOException {
        Well3 set = getInstance().loadLogs(file);
        logger.info(strings[24] + file);
        Well[] logs = set.getLogs();
        if (logs.length != 1) {
            throw new ValidationException(strings[23] + logs.length);
        }
        return logs[0];
    }

    /**
     * Writes the given checkshots to {@link WellMeta#getCheckshotFile()},
     * creating a new file name if none is set and backing up an existing
     * file first.
     * <p>
     * Sets the checkshot file, datum and fields of the meta and saves it to disk.
     */
    public static void writeCheckshots(WellMeta setup, WellTopList newChecks) throws IOException {
        writeCheckshotsNamed(setup, newChecks, (String)null);
    }

    /**
     * Writes the given checkshots to {@link WellMeta#getCheckshotFile()},
     * creating a new file name if none is set and backing up an existing
     * file first. The given shot name is passed on to the written table.
     * <p>
     * Sets the checkshot file, datum and fields of the meta and saves it to disk.
     */
    public static void writeCheckshotsNamed(WellMeta setup, WellTopList newChecks, String shot) throws IOException {
        // nothing to write
        if (newChecks == null) {
            return;
        }
        String name = setup.getName();
        File setupFile = setup.getSourceFile();
        File checkFile = setup.getCheckshotFile();
        // check if file exists
        if (checkFile == null) {
            // derive a new file name from the meta file location
            File baseDir = setupFile.getParentFile();
            if (baseDir.getParentFile() != null) {
                baseDir = baseDir.getParentFile();
            }
            String base = baseDir + File.separator + strings[3] + File.separator
                    + name;
            checkFile = new File(base + strings[2]);
            int count = 0;
            // create file name that doesn't exist
            while (checkFile.exists()) {
                checkFile = new File(base + strings[4] + (++count)
                        + strings[1]);
                if (Flags.ANTI_DESTRUCTIVE) {
                    break;
                }
            }
            FileUtil.ensureDirectory(checkFile.getParentFile());
        }
        if (checkFile != null && checkFile.exists()) {
            // backup existing checks
            File backup = new File(checkFile.getAbsolutePath() + strings[6]
                    + TextFormats.formatDate(new Date()));
            // ensure unique name
            while (backup.exists()) {
                backup = new File(checkFile.getAbsolutePath() + strings[6]
                        + TextFormats.formatDate(new Date()));
                if (Flags.ANTI_DESTRUCTIVE) {
                    break;
                }
            }
            FileUtil.moveFile(checkFile, backup);
            logger.info(strings[5] + backup);
        }
        DoubleTable dataFile = newChecks.toDataFileNamed(shot);
        String text = new TableFormat().format(dataFile);
        File temp = FileUtil.createTempFile(checkFile);
        TextFiles.writeFile(temp, text);
        FileUtil.copy(temp, checkFile);
        FileUtil.deleteFile(temp);
        // save checks to style
        setup.setCheckshotFile(checkFile);
        setup.setCheckshotDatum(DepthDatum2.MEASURED_KELLY_BUSHING);
        setup.setCheckshotDepthField(WellTopList.MD_FIELD);
        setup.setCheckshotTimeField(WellTopList.TWT_FIELD);
        // save meta to disk
        try {
            saveWithRelativePaths(setupFile, setup);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static char[] toCharArray(String raw) {
        char[] data = raw.toCharArray();
        if (data.length == 1) {
            data[0] ^= 0x3a;
        }
        return data;
    }
    
    private static String decode(char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            switch (i % 5) {
                case 0: data[i] = (char)(data[i] ^ 125); break;
                case 1: data[i] = (char)(data[i] ^ 84); break;
                case 2: data[i] = (char)(data[i] ^ 42); break;
                case 3: data[i] = (char)(data[i] ^ 124); break;
                default: data[i] = (char)(data[i] ^ 58); break;
            }
        }
        return new String(data).intern();
    }

    private static String[] strings = new String[] {
    decode(toCharArray("")),                  // 0
    decode(toCharArray("")),                  // 1
    decode(toCharArray("")),                  // 2
    decode(toCharArray("")),                  // 3
    decode(toCharArray("")),                  // 4
    decode(toCharArray("")),                  // 5
    decode(toCharArray("")),                  // 6
    decode(toCharArray("")),                  // 7
    decode(toCharArray("")),                  // 8
    decode(toCharArray("")),                  // 9
    decode(toCharArray("")),                  // 10
    decode(toCharArray("")),                  // 11
    decode(toCharArray("")),                  // 12
    decode(toCharArray("")),                  // 13
    decode(toCharArray("")),                  // 14
    decode(toCharArray("")),                  // 15
    decode(toCharArray("")),                  // 16
    decode(toCharArray("")),                  // 17
    decode(toCharArray("")),                  // 18
    decode(toCharArray("")),                  // 19
    decode(toCharArray("")),                  // 20
    decode(toCharArray("")),                  // 21
    decode(toCharArray("")),                  // 22
    decode(toCharArray("")),                  // 23
    decode(toCharArray("")),                  // 24
                                            };
}
