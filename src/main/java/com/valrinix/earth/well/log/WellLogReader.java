/*
 * Reads a sectioned text well log into a Well: its header values, its curves and any warnings and
 * errors found along the way. parseStream routes each non-blank line into the record list that
 * sectionsByState holds for the current section. On reaching the data section, it peeks ahead to
 * decide whether a row fills one line or several, and picks a row parser to match. readStream then
 * checks the version record, fills the header, chooses the primary depth curve, sorts the data by
 * it, replaces null cells with NaN, hands each curve its values and drops or renames repeated
 * curves. setFile must come before a read, since populateWellInfo uses the file path, and
 * populateWellInfo must run before applyNullValues, since it sets the static nullValue that
 * applyNullValues compares against.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.DepthConverter;
import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.identifiers.MnemonicRegistry;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Reads a well log file into a {@link Well}.
 */

public class WellLogReader {
    private static final Logger logger;
    private static final String firstReservedText;
    private static final String secondReservedText;
    private static final String thirdReservedText;
    private static final String fourthReservedText;
    private static final String headerPatternSource;
    private static final String dataPatternSource;
    /**
     * Both are compiled with flag 8, Pattern.MULTILINE, so ^ and $ match at each line break.
     */
    public static final Pattern headerPattern;
    public static final Pattern dataPattern;
    private static final String whitespacePatternSource;

    public static final Pattern whitespacePattern;


    /**
     * Collects warnings and errors from every step of a read; nothing in this class clears it, so
     * a reused instance keeps messages from earlier reads.
     */
    private final MessageList messages = new MessageList();
    private java.io.File file;
    private String depthCurveName;

    /**
     * Maps each registered LogSection state to the list that receives its lines; parseStream
     * switches sections by looking the state up here.
     */
    private final Map sectionsByState = new EnumMap(LogSection.class);

    /**
     * Receives lines that come before any section header, since parseStream starts each read in
     * this section.
     */
    private final LogRecordList noneSection;

    private final LogRecordList wellSection;

    private final LogRecordList parametersSection;

    private final LogRecordList otherSection;

    /**
     * Holds the data rows; it is also registered under DATA, so clearSections empties it and
     * parseStream feeds it like any other section.
     */
    private final LogMatrix dataTable = new LogMatrix();

    private final LogRecordList versionSection = new VersionLogRecordList();
    private final LogRecordList curveSection = new CurveLogRecordList();
    /**
     * Set by readStream to the single record of the version section.
     */
    private Measurement version;
    /**
     * Optional; when null, depth values are left unconverted and canConvertUnits logs a warning
     * once a depth curve name is set.
     */
    private DepthConverter unitConverter;
    private static final Message infoMessage;

    /**
     * Static, so one value is shared by every reader; populateWellInfo overwrites the -999.25
     * default with the header's null value, and applyNullValues matches cells against it exactly.
     */
    public static Double nullValue;
    /**
     * Message texts that the logging calls below pick by index.
     */
    private static String[] strings;

    // Encoded constants, decoded when the class is loaded.
    static {
        // Entries are filled by index, and each later strings[n] use depends on that index staying
        // put.
        String[] decoded = new String[33];
        whitespacePatternSource = decryptString(toXorChars(""));
        secondReservedText = decryptString(toXorChars(""));
        headerPatternSource = decryptString(toXorChars(""));
        thirdReservedText = decryptString(toXorChars(""));
        dataPatternSource = decryptString(toXorChars(""));
        firstReservedText = decryptString(toXorChars(""));
        fourthReservedText = decryptString(toXorChars(""));
        decoded[0] = decryptString(toXorChars(""));
        decoded[1] = decryptString(toXorChars(""));
        decoded[2] = decryptString(toXorChars(""));
        decoded[3] = decryptString(toXorChars(""));
        decoded[4] = decryptString(toXorChars(""));
        decoded[5] = decryptString(toXorChars(""));
        decoded[6] = decryptString(toXorChars(""));
        decoded[7] = decryptString(toXorChars(""));
        decoded[8] = decryptString(toXorChars(""));
        decoded[9] = decryptString(toXorChars(""));
        decoded[10] = decryptString(toXorChars(""));
        decoded[11] = decryptString(toXorChars(""));
        decoded[12] = decryptString(toXorChars(""));
        decoded[13] = decryptString(toXorChars(""));
        decoded[14] = decryptString(toXorChars(""));
        decoded[15] = decryptString(toXorChars(""));
        decoded[16] = decryptString(toXorChars(""));
        decoded[17] = decryptString(toXorChars(""));
        decoded[18] = decryptString(toXorChars(""));
        decoded[19] = decryptString(toXorChars(""));
        decoded[20] = decryptString(toXorChars(""));
        decoded[21] = decryptString(toXorChars(""));
        decoded[22] = decryptString(toXorChars(""));
        decoded[23] = decryptString(toXorChars(""));
        decoded[24] = decryptString(toXorChars(""));
        decoded[25] = decryptString(toXorChars(""));
        decoded[26] = decryptString(toXorChars(""));
        decoded[27] = decryptString(toXorChars(""));
        decoded[28] = decryptString(toXorChars(""));
        decoded[29] = decryptString(toXorChars(""));
        decoded[30] = decryptString(toXorChars(""));
        decoded[31] = decryptString(toXorChars(""));
        decoded[32] = decryptString(toXorChars(""));
        strings = decoded;
        logger = Logger.getLogger(WellLogReader.class.getName());
        headerPattern = Pattern.compile(headerPatternSource, 8);
        dataPattern = Pattern.compile(dataPatternSource, 8);
        whitespacePattern = Pattern.compile(whitespacePatternSource);
        infoMessage = Message.createWithLevel(MessageType.info, decryptString(toXorChars("")));
        nullValue = -999.25;
    }

    /**
     * Only the four generic sections go through createSection; the curve, version and data lists
     * have their own types, so they are put into the map directly.
     */
    public WellLogReader() {
        this.noneSection = createSection(LogSection.NONE);
        this.wellSection = createSection(LogSection.WELL);
        this.parametersSection = createSection(LogSection.PARAMETERS);
        this.otherSection = createSection(LogSection.OTHER);
        this.sectionsByState.put(LogSection.CURVE, curveSection);
        this.sectionsByState.put(LogSection.VERSION, versionSection);
        this.sectionsByState.put(LogSection.DATA, this.dataTable);
    }

    /**
     * The state supplies the line parser, and registering the list here is what lets parseStream
     * find it.
     */
    private LogRecordList createSection(LogSection state) {
        LogRecordList table = new LogRecordList(state.getLineParser());
        this.sectionsByState.put(state, table);
        return table;
    }

    /**
     * Runs after sorting, so row order already follows the primary curve. For example, with
     * nullValue -999.25, a cell holding -999.25 becomes NaN, while -999.2500001 stays as it is. A
     * NaN null value matches no cell, because NaN compares unequal to everything.
     */
    private void applyNullValues() {
        double[][] matrix = dataTable.toMatrix();
        for (int rowNum = 0; rowNum < matrix.length; rowNum++) {
            for (int colNum = 0; colNum < matrix[0].length; colNum++) {
                if (matrix[rowNum][colNum] == nullValue) {
                      matrix[rowNum][colNum] = Double.NaN;
                }
            }
        }

        // Curves with no matching matrix row get a NaN array sized to the first row's width.
        double[] nanArray = new double[matrix[0].length];
        Arrays.fill(nanArray, Double.NaN);
        // Curve i takes matrix[i], so curve order and matrix order must agree.
        for (int rowNum = 0; rowNum < curveSection.size(); rowNum++) {
            CurveSample col =  (CurveSample)curveSection.get(rowNum);
            if (rowNum < matrix.length) {
                // Only depth curves go through unit conversion; every other curve gets its row
                // unchanged.
                if (isDepthCurve(col.curve.getMnemonic())) {
                    col.curve.setValues(convertValues(matrix[rowNum], col.curve.getUnit()));
                } else {
                    col.curve.setValues(matrix[rowNum]);
                }
            } else {
                col.curve.setValues(nanArray);
            }
        }

        // Must follow setValues, because duplicate detection compares checksums of the stored
        // values.
        removeDuplicateCurves(curveSection);
    }

    /**
     * Returns the same array untouched when conversion is unavailable.
     */
    private double[] convertValues(double[] doubles, Unit unit) {
        if (!this.canConvertUnits()) {
            return doubles;
        } else {
            return unitConverter.convertValues(doubles, unit);
        }
    }

    /**
     * With no depth curve name set, it returns false without a message; with a name but no
     * converter, each call adds another warning.
     */
    private boolean canConvertUnits() {
        if (depthCurveName == null) {
            return false;
        } else if (unitConverter == null) {
            logWarning(strings[28], strings[27]);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Appends 1, 2, 3 and so on to the curve's original mnemonic until no curve in the list
     * matches, ignoring case. For example, GR with GR and GR1 already present becomes GR2. The
     * curve itself is in the list, so its own current name counts as taken.
     */
    private void uniquifyMnemonic(LogCurve curve, List curves) {
        Mnemonic m = curve.getMnemonic();
        int num = 1;
        while (containsMnemonic(curves, m)) {
            m = new Mnemonic(curve.getMnemonic().getMnemonic() + "" + Integer.toString(num), m.getDescription());
            num++;
        }
        curve.setMnemonic(m);
    }

    /**
     * Resets every registered section, including the data table, so a reader can parse again;
     * messages are not cleared.
     */
    private void clearSections() {
        Iterator iterator = sectionsByState.values().iterator();
        while (iterator.hasNext()){
            LogRecordList section = (LogRecordList)iterator.next();
            section.clear();
        }

    }

    /**
     * Compares the toString forms ignoring case, which is looser than the Mnemonic.equals used by
     * isDepthCurve.
     */
    private boolean containsMnemonic(List curves, Mnemonic mnemonic) {
        Iterator iterator = curves.iterator();
        while (iterator.hasNext()) {
            CurveSample col =  (CurveSample)iterator.next();
            if (col.curve.getMnemonic().toString().equalsIgnoreCase(mnemonic.toString())) {
                return true;
            }
        }

        return false;
    }

    private void parseStream(InputStream inputStream) throws IOException {
        // The charset name comes from strings[7], and the 5 MiB buffer leaves room for the
        // mark/reset read-ahead below.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, strings[7]), 5242880);
        clearSections();
        LogRecordList section = noneSection;

        String line;
        while ((line = reader.readLine()) != null) {
            // Non-breaking spaces are turned into plain spaces first, because trim only strips
            // characters up to U+0020.
            line = line.replace('\u00A0', ' ');
             line = line.trim();
            if (line.length() != 0) {
                if (line.startsWith("")) {
                    section.queueLine(line);
                } else if (line.startsWith("")) {
                    // A header line switches the current section, and lines that follow go to the
                    // list registered for the new state.
                    LogSection state = LogSection.getStateFromLine(line);
                    section = (LogRecordList) this.sectionsByState.get(state);
                    if (state == LogSection.DATA) {
                        // The 150000-character read-ahead limit has to cover everything
                        // detectDataLayout reads, or reset fails with an IOException.
                        reader.mark(150000);
                        int dataColCount = this.detectDataLayout(reader);
                        reader.reset();
                        // A row that spans more than one line needs the buffered parser, which
                        // joins dataColCount lines into one row.
                        boolean rigidFormat = dataColCount > 1;
                        // Requires a version record read before the data header. A mismatch
                        // between its estimated flag and the detected layout, in either direction,
                        // only logs a warning.
                        boolean isLas = ((Measurement)this.versionSection.get(0)).isEstimated();
                        if (!rigidFormat && isLas) {
                            logWarning(strings[6], strings[5]);
                        }

                        if (rigidFormat && !isLas) {
                            logWarning(strings[6], strings[8]);
                        }

                        if (rigidFormat) {
                            this.dataTable.setLineParser(new BufferedLogRowParser(this.curveSection.size(), dataColCount));
                        } else {
                            this.dataTable.setLineParser(new LogRowParser(this.curveSection.size()));
                        }
                    }
                } else {
                    section.addLine(line);
                }
            }
            // Checked after every line, blank ones included, so a thread interrupt is seen during
            // long files.
            ThreadInterruptGuard.checkInterrupted();
        }

        reader.close();
    }

    /**
     * Takes the first curve that isDepthCurve accepts and otherwise falls back to the first curve.
     * An empty list throws ValidationException.
     */
    private LogCurve selectCurve(LogRecordList curves) {
        LogCurve curve = null;

        for (Iterator iterator = curves.iterator(); iterator.hasNext(); ) {
            CurveSample candidate = (CurveSample)iterator.next();
            if (this.isDepthCurve(candidate.getCurve().getMnemonic())) {
                curve = candidate.getCurve();
                break;
            }
        }

        if (curve == null) {
            if (curves.size() == 0) {
                throw new ValidationException(strings[30]);
            }

            curve = ((CurveSample)curves.get(0)).getCurve();
        }

        // A dimensionless primary curve is assumed to be in meters, and a warning records that
        // assumption.
        if (curve.getUnit() == Unit.ONE) {
            logWarning(strings[29], strings[32]);
            curve.setUnit(SI.METER);
        }
        // Runs only when assertions are enabled.
        assert curve.isSorted() : strings[31];

        return curve;
    }

    /**
     * Returns NaN when the key is absent, so callers need no null check.
     */
    private double getDoubleParameter(Map map, String key) {
        CurveValue v = (CurveValue)map.get(MnemonicRegistry.fromName(key));
        return v == null ? Double.NaN : v.getNumericValue();
    }

    // Reads ahead to work out how many lines one data row takes; the caller resets the reader.
    private int detectDataLayout(BufferedReader reader) throws IOException {
        int lineCount = 1;
        int rowLen = readTokens(reader).length;
        int colLen = readTokens(reader).length;
        if (rowLen == colLen) {
            if (readTokens(reader).length == colLen) {
                return lineCount;
            }
            logError(strings[14], strings[17]);
        }
        lineCount++;

        while (true) {
            String[] tokens = readTokens(reader);
            if (tokens.length == colLen) {
                ++lineCount;
                continue;
            }
            if (tokens.length > 1) {
                ++lineCount;
                continue;
            }
            if (tokens.length == 1) {
                int cols = readTokens(reader).length;
                if (cols == 1) {
                    ++lineCount;
                    for (int i = 0; i < lineCount - 1; ++i) {
                        readTokens(reader);
                    }
                } else if (cols == colLen) {
                    for (int i = 0; i < lineCount - 2; ++i) {
                        readTokens(reader);
                    }
                }
                break;
            }
        }

        int firstLen = readTokens(reader).length;
        for (int i = 0; i < lineCount - 1; ++i) {
            readTokens(reader);
        }
        int secondLen = readTokens(reader).length;
        if (firstLen != 1 || secondLen != 1) {
            logError(strings[16], strings[15]);
        }
        return lineCount;
    }

    /**
     * Applies the same space normalisation as parseStream and splits on spaces and tabs.
     */
    private String[] readTokens(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new IOException(strings[20]);
        } else {
            line = line.replace('\u00A0', ' ');
            line = line.trim();
            return LogRowParser.splitTokens(line, 32, ' ', '\t');
        }
    }

    /**
     * Returns null for a state with no registered list.
     */
    List getSection(LogSection state) {
        return (List)this.sectionsByState.get(state);
    }

    /**
     * Returns the unparsed text, or null when the key is absent.
     */
    private String getStringParameter(Map map, String key) {
        CurveValue v = (CurveValue)map.get(MnemonicRegistry.fromName(key));
        return v == null ? null : v.getRawValue();
    }

    /**
     * An explicit depth curve name replaces the two default mnemonics and is not added to them.
     */
    private boolean isDepthCurve(Mnemonic mnemonic) {
        if (depthCurveName != null) {
            return mnemonic.equals(MnemonicRegistry.fromName(depthCurveName));
        } else {
            return mnemonic.equals(MnemonicRegistry.fromName(strings[19]))
                    || mnemonic.equals(MnemonicRegistry.fromName(strings[18]));
        }
    }

    /**
     * A size mismatch answers false before any checksum is computed. Checksums are cached per
     * curve in the caller's map, so each curve is hashed at most once per pass, and equal CRC
     * values are taken as equal data.
     */
    private boolean isDuplicateCurve(LogCurve curve0, LogCurve curve1, Map checksums) {
        int length = curve0.getSize();
        if (length != curve1.getSize()) {
            return false;
        } else {
            if (!checksums.containsKey(curve0)) {
                checksums.put(curve0, this.computeChecksum(curve0));
            }

            if (!checksums.containsKey(curve1)) {
                checksums.put(curve1, this.computeChecksum(curve1));
            }

            return ((Long)checksums.get(curve0)).equals(checksums.get(curve1));
        }
    }

    /**
     * Writes each sample as 8 big-endian bytes, so a 3-sample curve hashes a 24-byte array.
     */
    private long computeChecksum(LogCurve curve) {
        CRC32 crc32 = new CRC32();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[8 * curve.getSize()]);
        DoubleBuffer doubleBuffer = buffer.asDoubleBuffer();
        doubleBuffer.put(curve.toArray());
        crc32.update(buffer.array());
        long result = crc32.getValue();
        return result;
    }

    /**
     * The args fill the formatted text, and the message is kept in the shared list instead of
     * being thrown.
     */
    private void logError(String text, String details, Object... args) {
        Message msg = Message.createFormatted(MessageType.error, text, details, args);
        this.messages.addItem(msg);
    }

    private void logWarning(String text, String details, Object... args) {
        Message msg = Message.createFormatted(MessageType.warning, text, details, args);
        this.messages.addItem(msg);
    }


    /**
     * Uses the file stored by setFile; parseStream closes the reader once the whole stream has
     * been read.
     */
    public Well readFile() throws IOException {
        return this.readStream(new FileInputStream(this.file));
    }

    /**
     * The order matters: populateWellInfo sets nullValue before applyNullValues reads it, and the
     * data is sorted by the primary curve's column before each curve is handed its values.
     */
    Well readStream(InputStream inputStream) throws IOException {
        parseStream(inputStream);
        // Exactly one version record is expected, though this is checked only with assertions
        // enabled.
        assert versionSection.size() != 0 : strings[24];
        assert versionSection.size() < 2 : strings[25];

        version = (Measurement)versionSection.get(0);
        MessageList msgCollection = versionSection.getMessages();
        // Version errors end the read at once; errors from other sections are only collected.
        if (msgCollection.hasErrors()) {
            throw new ValidationException(strings[26] + version.getText(), msgCollection.toValidationException(MessageType.error));
        }

        Map wellParameters = new HashMap();
        wellParameters.putAll(LogRecordList.indexByMnemonic(wellSection));
        messages.addAll(wellSection.getMessages());
        Map extraParameters = new HashMap();
        extraParameters.putAll(LogRecordList.indexByMnemonic(parametersSection));
        messages.addAll(parametersSection.getMessages());

        Well well = new Well();
        populateWellInfo(well, wellParameters, extraParameters);
        messages.addAll(curveSection.getMessages());
        // indexOfCurve returns the curve count if the primary curve is not found, and that value
        // is passed to the sort as is.
        int primaryIndex = indexOfCurve(addDepthCurve(well));
        dataTable.sortByColumn(primaryIndex);
        applyNullValues();
        messages.addAll(dataTable.getMessages());
        Iterator sample = curveSection.iterator();

        while (sample.hasNext()) {
            CurveSample c = (CurveSample)sample.next();
            well.addCurve(c.curve);
            well.putCurveInfo(c.curve.getMnemonic(), c.value);
        }

        // The result is unused; this second call runs on curves that now hold their values.
        selectCurve(curveSection);
        well.getHeader().addMessages(messages.getAll());
        // The info message is added only when no error was collected during the read.
        if (messages.getBySeverity(MessageType.error).length == 0) {
            well.getHeader().addMessages(new Message[]{infoMessage});
        }

        if (canConvertUnits()) {
            well.getHeader().addMessages(unitConverter.getDepth());
        }

        return well;
    }

    /**
     * Matches by identity, not mnemonic, and returns curveSection.size() when the curve is absent.
     */
    private int indexOfCurve(LogCurve curve) {
        int i = 0;

        while(true) {
            if (i < curveSection.size()) {
                if (((CurveSample)curveSection.get(i)).getCurve() != curve) {
                    ++i;
                    continue;
                }
            }

            return i;
        }
    }

    /**
     * Every curve, the primary one included, records the primary curve as its source.
     */
    private LogCurve addDepthCurve(Well well) {
        LogCurve primaryCurve = selectCurve(curveSection);
        well.setPrimaryCurve(primaryCurve);
        Iterator depth = curveSection.iterator();

        while (depth.hasNext()) {
            CurveSample c = (CurveSample)depth.next();
            c.getCurve().setSourceCurve(primaryCurve);
        }

        return primaryCurve;
    }

    /**
     * Start, stop, step, null value and name are taken out of the well parameters, so only the
     * remaining entries become curve infos. The first three must be Length quantities for the
     * casts to hold.
     */
    private void populateWellInfo(Well well, Map wellParameters, Map extraParameters) {
        LogHeader header = well.getHeader();
        header.setSource(file.getAbsolutePath());
        Mnemonic m = MnemonicRegistry.fromName(strings[9]);
        CurveValue v = (CurveValue)wellParameters.get(m);
        if (v != null) {
            header.setStartDepth((Length)v.getQuantity());
            wellParameters.remove(m);
        }

        m = MnemonicRegistry.fromName(strings[13]);
        v = (CurveValue)wellParameters.get(m);
        if (v != null) {
            header.setStopDepth((Length)v.getQuantity());
            wellParameters.remove(m);
        }

        m = MnemonicRegistry.fromName(strings[11]);
        v = (CurveValue)wellParameters.get(m);
        if (v != null) {
            header.setStep((Length)v.getQuantity());
            wellParameters.remove(m);
        }

        header.setNullValue(getDoubleParameter(wellParameters, strings[10]));
        header.setName(getStringParameter(wellParameters, strings[12]));
        wellParameters.remove(MnemonicRegistry.fromName(strings[10]));
        wellParameters.remove(MnemonicRegistry.fromName(strings[12]));
        header.addCurveInfos((CurveValue[])wellParameters.values().toArray(new CurveValue[wellParameters.size()]));
        header.addExtraCurveInfos((CurveValue[])extraParameters.values().toArray(new CurveValue[extraParameters.size()]));
        // Overwrites the shared static value, which then applies to every reader instance.
        nullValue = header.getNullValue();
    }
    /**
     * Compares each pair of curves once. The same instance seen twice logs an error. A curve with
     * the same mnemonic and equal data is removed, and one with the same mnemonic but different
     * data is renamed. For example, GR[1,2], GR[1,2] and GR[3,4] leave GR[1,2] and GR1[3,4].
     */
    private void removeDuplicateCurves(List curves) {
        Map checksums = new HashMap();

        for (int i = 0; i < curves.size() - 1; ++i) {
            LogCurve curve0 = ((CurveSample)curves.get(i)).curve;
            int equalCount = 1;

            for (int j = i + 1; j < curves.size(); ++j) {
                LogCurve curve1 = ((CurveSample)curves.get(j)).curve;
                if (curve0 == curve1) {
                    logError(strings[3], strings[1]);
                } else if (curve0.getMnemonic().equals(curve1.getMnemonic())) {
                    if (this.isDuplicateCurve(curve0, curve1, checksums)) {
                        curves.remove(j);
                        // the next curve has moved into slot j
                        --j;
                        logWarning(strings[2], strings[0], curve1.getMnemonic());
                    } else {
                        ++equalCount;
                        uniquifyMnemonic(curve1, curves);
                        logWarning(strings[2], strings[4], curve0.getMnemonic(), Integer.valueOf(equalCount), curve1.getMnemonic());
                    }
                }
            }
        }

    }

    /**
     * The file is stored before it is checked, so it remains set even when an IOException is
     * thrown for an unreadable file or a header that FileHeader rejects.
     */
    public void setFile(File file) throws IOException {
        this.file = file;
        if (file == null || !file.canRead()) {
            throw new IOException(strings[23] + file.getAbsolutePath());
        } else {
            FileHeader detectedFormat = FileHeader.read(file);
            if (!detectedFormat.valid) {
                throw new IOException(strings[22] + file.getAbsolutePath() + strings[21] + detectedFormat.toString());
            }
        }
    }

    /**
     * Setting a name also turns on unit conversion, since canConvertUnits returns false while it
     * is null.
     */
    public void setDepthCurveName(String depthCurveName) {
        this.depthCurveName = depthCurveName;
    }

    public void setUnitConverter(DepthConverter unitConverter) {
        this.unitConverter = unitConverter;
    }

    /**
     * Returns the live list, so later reads keep adding to what the caller holds.
     */
    public MessageList getMessages() {
        return messages;
    }

    /**
     * Only an input of exactly one character is changed; any other input is returned as its
     * character array.
     */
    private static char[] toXorChars(String enc_key) {
        char[] key_chars = enc_key.toCharArray();
        if (key_chars.length == 1) {
            key_chars[0] ^= 118;
        }

        return key_chars;
    }

    /**
     * Each character is XORed with one of five values chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decryptString(char[] encrypted_key) {
        int lim = encrypted_key.length;
        StringBuilder sb = new StringBuilder(lim);

        char c;
        for (int cont = 0; cont < lim; sb.append(c)) {
            c = encrypted_key[cont];
            switch (cont % 5) {
                case 0:
                    c ^= 48;
                    break;
                case 1:
                    c ^= 60;
                    break;
                case 2:
                    c ^= 26;
                    break;
                case 3:
                    c ^= 121;
                    break;
                default:
                    c ^= 118;
            }

            ++cont;
        }

        return sb.toString().intern();
    }
}
