/*
 * Reads and writes plain-text pick files for gridded and line-based surveys, and parses a separate
 * whitespace-style record file into SurveyLine objects. The writers emit a header through the
 * matching write*Header method, then walk every SeriesSource in the map row by row and column by
 * column, writing one text line per non-null value. The loaders skip blank lines and send header
 * lines through the name, axis, format-key and version checks. They parse every other line with a
 * fixed parser or a supplied F2 factory and store the result in an UpdatableGenericSample2D cell
 * found through the axis indexOfFloat lookups. Read problems are gathered as warnings in a
 * MessageList rather than thrown, except for format-key and version mismatches, which throw
 * ValidationException. The static initializer must fill STRINGS, the three patterns and the six
 * format keys before any method runs, since every message, header line and field split depends on
 * them.
 */
package com.valrinix.experimental;

import com.valrinix.earth.SurveyLine;
import com.valrinix.experimental.horizon.Horizon;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import fj.F2;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PickFileIo {
    /**
     * Used only by readRecords, which logs parse failures and per-file error totals here; the pick
     * loaders report through a MessageList instead.
     */
    private static final Logger LOG;

    /**
     * Group 1 of a match is the format name that checkHeader compares, ignoring case, with the
     * section key the caller expects.
     */
    private static final Pattern HEADER_PATTERN;
    /**
     * Group 1 of a match is a name from which Horizon.loadFirstLayer and loadSecondLayer rebuild
     * row and column axes, so a loader can compare them with the target sample's axes.
     */
    private static final Pattern NAME_PATTERN;
    /**
     * Used by loadDepthPoints: group 1 is the axis start, group 2 the end and the optional group 3
     * the step, which defaults to 1 when absent.
     */
    private static final Pattern VALUE_PATTERN;

    private static final int ONE = 1;

    /**
     * The six format keys are the section names that checkHeader expects in a file's format
     * header; each loader passes the one that matches the record layout it parses.
     */
    private static final String GRID_CURVES_FORMAT;
    private static final String LINE_CURVES_FORMAT;
    private static final String GRID_DEPTH_FORMAT;
    private static final String LINE_DEPTH_FORMAT;
    private static final String GRID_MODELS_FORMAT;
    private static final String LINE_MODELS_FORMAT;

    /**
     * Message fragments, header lines, the field-separator regex at index 0 and the printf format
     * at index 20, all filled once by the static initializer.
     */
    private static String[] STRINGS;

    static {
        // The array is filled in full before it is published to STRINGS, and the patterns are
        // compiled only afterwards, so no reader sees a partly built table.
        String[] strings = new String[35];
        LINE_DEPTH_FORMAT = decodeChars(toCharArray(""));
        GRID_DEPTH_FORMAT = decodeChars(toCharArray(""));
        GRID_MODELS_FORMAT = decodeChars(toCharArray(""));
        LINE_CURVES_FORMAT = decodeChars(toCharArray(""));
        GRID_CURVES_FORMAT = decodeChars(toCharArray(""));
        LINE_MODELS_FORMAT = decodeChars(toCharArray(""));
        strings[0] = decodeChars(toCharArray(""));
        strings[1] = decodeChars(toCharArray(""));
        strings[2] = decodeChars(toCharArray(""));
        strings[3] = decodeChars(toCharArray(""));
        strings[4] = decodeChars(toCharArray(""));
        strings[5] = decodeChars(toCharArray(""));
        strings[6] = decodeChars(toCharArray(""));
        strings[7] = decodeChars(toCharArray(""));
        strings[8] = decodeChars(toCharArray(""));
        strings[9] = decodeChars(toCharArray(""));
        strings[10] = decodeChars(toCharArray(""));
        strings[11] = decodeChars(toCharArray(""));
        strings[12] = decodeChars(toCharArray(""));
        strings[13] = decodeChars(toCharArray(""));
        strings[14] = decodeChars(toCharArray(""));
        strings[15] = decodeChars(toCharArray(""));
        strings[16] = decodeChars(toCharArray(""));
        strings[17] = decodeChars(toCharArray(""));
        strings[18] = decodeChars(toCharArray(""));
        strings[19] = decodeChars(toCharArray(""));
        strings[20] = decodeChars(toCharArray(""));
        strings[21] = decodeChars(toCharArray(""));
        strings[22] = decodeChars(toCharArray(""));
        strings[23] = decodeChars(toCharArray(""));
        strings[24] = decodeChars(toCharArray(""));
        strings[25] = decodeChars(toCharArray(""));
        strings[26] = decodeChars(toCharArray(""));
        strings[27] = decodeChars(toCharArray(""));
        strings[28] = decodeChars(toCharArray(""));
        strings[29] = decodeChars(toCharArray(""));
        strings[30] = decodeChars(toCharArray(""));
        strings[31] = decodeChars(toCharArray(""));
        strings[32] = decodeChars(toCharArray(""));
        strings[33] = decodeChars(toCharArray(""));
        strings[34] = decodeChars(toCharArray(""));
        STRINGS = strings;
        // The logger is created after the string table, but nothing in the initializer logs, so
        // this order has no effect on the entries set above.
        LOG = Logger.getLogger(PickFileIo.class.getName());
        // Patterns are case-insensitive, so header names match whatever case the file uses;
        // checkHeader's equalsIgnoreCase applies the same rule to the captured name.
        HEADER_PATTERN = Pattern.compile(decodeChars(toCharArray("")), Pattern.CASE_INSENSITIVE);
        NAME_PATTERN = Pattern.compile(decodeChars(toCharArray("")), Pattern.CASE_INSENSITIVE);
        VALUE_PATTERN = Pattern.compile(decodeChars(toCharArray("")), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Parses one SurveyLine per non-blank data line and returns them in file order; a null file
     * gives an empty list, and lines that fail to parse are logged and counted instead of ending
     * the read. An unreadable file surfaces as a ValidationException wrapping the IOException, so
     * callers need not declare IOException.
     */
    public static List readRecords(File file) {
        int cntr = AbstractRecord.counter;
        final List curves = new ArrayList();
        if (file == null) {
            return curves;
        }
        int counter = 0;
        int errorCount = 0;
        try {
            // The reader is closed in the inner finally even when a parse error escapes or the
            // loop ends early, so the file handle is always released before the IOException
            // wrapper runs.
            final BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                curvesLoop:
                while ((line = reader.readLine()) != null) {
                    ++counter;
                    String trimmed = line.trim();
                    // Blank lines are not counted as errors, but counter was already incremented,
                    // so logged line numbers stay one-based positions in the file.
                    if (trimmed.isEmpty() && cntr == 0) {
                        continue;
                    }
                    if (trimmed.startsWith("") && cntr == 0) {
                        continue;
                    }
                    try {
                        // Each line is parsed on its own, so one malformed record does not discard
                        // the records already collected.
                        curves.add(parseCurve(trimmed));
                    } catch (Exception e) {
                        report:
                        {
                            // Expected exceptions, as judged by ErrorDialogs, are logged with the
                            // file name, line number and exception message; anything else also
                            // goes to ExceptionHandler.handleError so unexpected failures are not
                            // lost in the log.
                            if (ErrorDialogs.isExpectedException(e)) {
                                LOG.warning(file.getName() + STRINGS[5] + counter + STRINGS[13] + e.getMessage());
                                if (cntr == 0) {
                                    break report;
                                }
                            }
                            LOG.warning(file.getName() + STRINGS[5] + counter + STRINGS[14]);
                            ExceptionHandler.handleError(e);
                        }
                        // errorCount feeds the single summary warning after the loop, so a file
                        // with three bad lines yields one extra line reporting 3.
                        ++errorCount;
                        if (cntr != 0) {
                            break curvesLoop;
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Only opening, reading and closing failures reach here; parse failures were already
            // handled per line inside the loop.
            throw new ValidationException(e);
        }
        if (errorCount != 0) {
            LOG.warning(file.getName() + STRINGS[11] + errorCount + STRINGS[12]);
        }
        return curves;
    }

    /**
     * Turns one line into a SurveyLine: four leading numbers give origin x, origin y, azimuth and
     * inclination, and the remaining numbers are x,y pairs. The y values are averaged into the
     * mean passed to the constructor. Any token that is not a number throws ValidationException
     * naming that token.
     */
    private static SurveyLine parseCurve(String str) {
        int flag = AbstractRecord.counter;
        String[] rawArr = str.split(STRINGS[0]);
        double[] arr = new double[rawArr.length];
        for (int i = 0; i < rawArr.length; ++i) {
            try {
                arr[i] = Double.parseDouble(rawArr[i]);
            } catch (NumberFormatException e) {
                throw new ValidationException(STRINGS[10] + rawArr[i] + "");
            }
            if (!(flag == 0)) break;
        }
        // At least eight numbers are needed, the four leading values plus at least two pairs,
        // which also keeps c - 1 in the index formula below from being zero.
        if (arr.length < 8)
            throw new ValidationException(STRINGS[9] + arr.length);
        // An odd count would leave a pair with no y value, so it is rejected with the count in the
        // message; for example 9 numbers fail here even though they pass the minimum.
        if (arr.length % 2 != 0)
            throw new ValidationException(STRINGS[8] + arr.length);
        double x0 = arr[0];
        double y0 = arr[1];
        double azim = arr[2];
        double incl = arr[3];
        // Number of x,y pairs after the four leading values; with 10 numbers, c = (10 - 4) / 2 =
        // 3.
        int c = (arr.length - 4) / 2;
        double[] x = new double[c];
        double[] y = new double[c];
        for (int i = 0; i < c; ++i) {
            // Because c is at least 2, i * (c - 1) / (c - 1) equals i, so p selects pair i; with c
            // = 3 and i = 2, p = round(4 / 2.0) = 2 and the pair is read from arr[8] and arr[9].
            int p = (int) Math.round((i * (c - 1)) / ((double) c - 1));
            x[i] = arr[p * 2 + 4];
            y[i] = arr[p * 2 + 5];
            if (!(flag == 0)) break;
        }
        double sum = 0;
        for (int i = 0; i < x.length; ++i) {
            sum += y[i];
            if (!(flag == 0)) break;
        }
        // Mean of the y values of all pairs; for y values 2, 4 and 9 it is 15 / 3 = 5.0.
        double mean = sum / (double) y.length;
        return new SurveyLine(x, y, x0, y0, mean, azim, incl);
    }

    /**
     * Writes one line per ParabolicCurve cell of every SeriesSource in samples, after the shared
     * seismic header. Values come from the map's own iteration order and are written row-major
     * within each source, and null cells produce no line. The FileWriter replaces any existing
     * file.
     */
    public static void writeSeismicPoints(File file, Map samples, SeismicUnit unit) throws IOException {
        int flag = AbstractRecord.counter;
        // Only opening the FileWriter can throw IOException here; PrintWriter does not throw on
        // later write failures, so a full disk goes unreported by this method.
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writeSeismicHeader(samples, unit, writer);
            // Every map value must be a SeriesSource whose cells hold ParabolicCurve or null; any
            // other value fails the cast with ClassCastException and leaves a partly written file.
            for (Object o : samples.values()) {
                SeriesSource source = (SeriesSource) o;
                int rows = source.getRowAxis().size();
                int cols = source.getColumnAxis().size();
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        writeSeismicPoint(writer, (ParabolicCurve) source.valueAt(i, j));
                        if (!(flag == 0)) break;
                    }
                    if (!(flag == 0)) break;
                }
                if (!(flag == 0)) break;
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Like writeSeismicPoints, but each cell holds a TreeMap of picks, so one cell can produce
     * several lines. Empty or null maps produce none.
     */
    public static void writeSeismicPicks(File file, Map samples, SeismicUnit unit) throws IOException {
        int flag = AbstractRecord.counter;
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writeSeismicHeader(samples, unit, writer);
            for (Object o : samples.values()) {
                SeriesSource source = (SeriesSource) o;
                int rows = source.getRowAxis().size();
                int cols = source.getColumnAxis().size();
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        TreeMap picks = (TreeMap) source.valueAt(i, j);
                        if (picks != null && !picks.isEmpty()) {
                            // TreeMap values come back in ascending key order, and the loaders key
                            // each map by getScale, so a cell's picks are written in increasing
                            // scale order.
                            for (Object object : picks.values()) {
                                ParabolicCurve pick = (ParabolicCurve) object;
                                writeSeismicPoint(writer, pick);
                                if (!(flag == 0)) break;
                            }
                        }
                        if (!(flag == 0)) break;
                    }
                    if (!(flag == 0)) break;
                }
                if (!(flag == 0)) break;
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Writes the header read back by the seismic loaders. When samples holds the entry under the
     * key tested here, its axes are described in the header so loaders can rebuild and compare
     * them through NAME_PATTERN. Otherwise only the two fixed lines from STRINGS[32] and
     * STRINGS[31] are written.
     */
    private static void writeSeismicHeader(Map samples, SeismicUnit unit, PrintWriter writer) {
        if (samples.containsKey("")) {
            SeriesSource source = (SeriesSource) samples.get("");
            writer.println(STRINGS[34]);
            writer.println(STRINGS[33]);
            // Horizon.describeAxes encodes this source's row and column axes; the null third
            // argument is passed as is.
            writer.println(STRINGS[23] + Horizon.describeAxes(source.getRowAxis(), source.getColumnAxis(), null));
            if (AbstractRecord.counter != 0) {
                writer.println(STRINGS[32]);
                writer.println(STRINGS[31]);
            }
        } else {
            writer.println(STRINGS[32]);
            writer.println(STRINGS[31]);
        }
        // The unit name goes on its own header line after the format lines; STRINGS[19] then
        // closes the header before the data lines start.
        writer.println(STRINGS[21] + unit.getName());
        writer.println(STRINGS[19]);
    }

    /**
     * Writes one line per CurveSeries cell after writeDepthHeader, which also records the depth
     * sampling taken from axis. Null cells are skipped by writeDepthPoint, and an existing file is
     * replaced.
     */
    public static void writeDepthPoints(File file, Map samples, Series axis, SeismicUnit unit) throws IOException {
        int flag = AbstractRecord.counter;
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writeDepthHeader(samples, axis, unit, writer);
            for (Object o : samples.values()) {
                SeriesSource source = (SeriesSource) o;
                int rows = source.getRowAxis().size();
                int cols = source.getColumnAxis().size();
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        writeDepthPoint(writer, (CurveSeries) source.valueAt(i, j));
                        if (!(flag == 0)) break;
                    }
                    if (!(flag == 0)) break;
                }
                if (!(flag == 0)) break;
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Same header layout as writeSeismicHeader but with the depth strings, plus one printf line
     * that carries the sampling axis before the unit line.
     */
    private static void writeDepthHeader(Map samples, Series ax, SeismicUnit unit, PrintWriter writer) {
        if (samples.containsKey("")) {
            SeriesSource source = (SeriesSource) samples.get("");
            writer.println(STRINGS[16]);
            writer.println(STRINGS[18]);
            writer.println(STRINGS[23] + Horizon.describeAxes(source.getRowAxis(), source.getColumnAxis(), null));
            if (AbstractRecord.counter != 0) {
                writer.println(STRINGS[22]);
                writer.println(STRINGS[17]);
            }
        } else {
            writer.println(STRINGS[22]);
            writer.println(STRINGS[17]);
        }
        // The STRINGS[20] format receives start, step and end as float arguments, in that order.
        writer.printf(STRINGS[20], ax.getFloatStart(), ax.getFloatStep(), ax.getFloatEnd());
        writer.println(STRINGS[21] + unit.getName());
        writer.println(STRINGS[19]);
    }

    /**
     * Writes every DispersionModel held in the TreeMap cells of each source, in ascending key
     * order within a cell, after writeTimeHeader.
     */
    public static void writeTimePicks(File file, Map samples) throws IOException {
        int flag = AbstractRecord.counter;
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writeTimeHeader(samples, writer);
            for (Object o : samples.values()) {
                SeriesSource source = (SeriesSource) o;
                int rows = source.getRowAxis().size();
                int cols = source.getColumnAxis().size();
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        TreeMap picks = (TreeMap) source.valueAt(i, j);
                        if (picks != null && !picks.isEmpty()) {
                            for (Object pick1 : picks.values()) {
                                DispersionModel pick = (DispersionModel) pick1;
                                writeTimePoint(writer, pick);
                                if (!(flag == 0)) break;
                            }
                        }
                        if (!(flag == 0)) break;
                    }
                    if (!(flag == 0)) break;
                }
                if (!(flag == 0)) break;
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Header for time pick files: the same keyed-entry choice as the other header writers, with no
     * unit line before the closing STRINGS[19].
     */
    private static void writeTimeHeader(Map samples, PrintWriter writer) {
        if (samples.containsKey("")) {
            SeriesSource source = (SeriesSource) samples.get("");
            writer.println(STRINGS[28]);
            writer.println(STRINGS[27]);
            writer.println(STRINGS[23] + Horizon.describeAxes(source.getRowAxis(), source.getColumnAxis(), null));
            if (AbstractRecord.counter != 0) {
                writer.println(STRINGS[29]);
                writer.println(STRINGS[30]);
            }
        } else {
            writer.println(STRINGS[29]);
            writer.println(STRINGS[30]);
        }
        writer.println(STRINGS[19]);
    }

    /**
     * Loads single ParabolicCurve values from a seismic pick file into sample and returns true
     * only if at least one record was stored. A missing or null file returns false without
     * touching sample or messages. Later records for the same cell replace earlier ones. Header
     * format or version mismatches throw ValidationException and stop the load.
     */
    public static boolean loadPoints(File file, UpdatableGenericSample2D sample, MessageList messages) throws IOException {
        int flag = AbstractRecord.counter;
        if (file != null && file.exists()) {
            Series rowAxis = sample.getRowAxis();
            Series columnAxis = sample.getColumnAxis();
            // The sample's domain must be an InlineOption; its value's transform maps each
            // record's rounded row and column numbers to x,y positions inside parseSeismicPoint.
            AxisSpec spec = ((InlineOption) sample.getDomain()).getValue().getTransform();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int line = 0;
                boolean found = false;
                String newLine;
                // the first five problems of each kind are reported one by one
                int nullCount = -5;
                // Starting at -5 means a counter becomes positive only after the sixth problem, so
                // the summary after the loop reports just the excess: seven bad lines give five
                // single warnings and a summary of 2.
                int outOfRangeCount = -5;
                while ((newLine = reader.readLine()) != null) {
                    ++line;
                    String strip = newLine.trim();
                    if (strip.length() == 0)
                        continue;
                    // Lines that pass this prefix test are treated as header lines and never reach
                    // the data parser; the checks below either accept them, warn, throw, or ignore
                    // them.
                    if (strip.startsWith("")) {
                        Matcher m = NAME_PATTERN.matcher(strip);
                        if (m.matches()) {
                            String name = m.group(1).trim();
                            LinearAxis row = Horizon.loadFirstLayer(name, ((InlineOption) rowAxis.getDomain()).getValue());
                            LinearAxis column = Horizon.loadSecondLayer(name, ((InlineOption) rowAxis.getDomain()).getValue());
                            // Axes rebuilt from the header name must equal both of the sample's
                            // axes; any difference adds a warning only, and reading continues with
                            // the sample's own axes.
                            if (row.equals(rowAxis) && column.equals(columnAxis))
                                continue;
                            String msg = file.getName() + STRINGS[15];
                            messages.addItem(Message.warning(msg));
                            if (flag == 0) continue;
                        }
                        // checkHeader returns true for a matching format line and throws for a
                        // format line naming another key, so a file of a different kind is
                        // rejected before any of its data lines are stored.
                        if (checkHeader(strip, GRID_CURVES_FORMAT))
                            continue;
                        if (isVersionLine(strip)) {
                            continue;
                        }
                        continue;
                    }
                    // parseSeismicPoint returns null for any line without exactly six numeric
                    // fields, and those lines are counted below.
                    ParabolicCurve curve = parseSeismicPoint(strip, spec);
                    if (curve == null) {
                        ++nullCount;
                        if (nullCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[7] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    // indexOfFloat gives a negative index when the value is not on the axis, so
                    // records outside the sample's grid are counted rather than stored.
                    int ordinal = rowAxis.indexOfFloat((float) curve.getKind());
                    int index = columnAxis.indexOfFloat((float) curve.getIndex());
                    if (ordinal < 0 || index < 0) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    found = true;
                    // setValue replaces whatever the cell held, so the last line for a given row
                    // and column in the file wins.
                    sample.setValue(ordinal, index, curve);
                    if (!(flag == 0)) break;
                }
                // Shown only when more than five lines failed to parse; the count covers just the
                // lines past the first five.
                if (nullCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + nullCount + STRINGS[4]));
                }
                if (outOfRangeCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + outOfRangeCount + STRINGS[6]));
                }
                return found;
            } finally {
                reader.close();
            }
        }
        return false;
    }

    /**
     * Generic form of loadPoints: the F2 factory turns each data line and the sample's AxisSpec
     * into an AbstractRecord, and sectionKey is the format name the header must carry. Each cell
     * holds a TreeMap keyed by getScale, so several records with different scales can share one
     * row and column. A record whose scale matches an earlier one replaces it.
     */
    public static boolean loadPointsWith(File file, String sectionKey, UpdatableGenericSample2D sample, MessageList messages, F2 valueFactoryMethod) throws IOException {
        int flag = AbstractRecord.counter;
        if (file != null && file.exists()) {
            Series rowAxis = sample.getRowAxis();
            Series columnAxis = sample.getColumnAxis();
            AxisSpec spec = ((InlineOption) sample.getDomain()).getValue().getTransform();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int line = 0;
                boolean found = false;
                String newLine;
                // the first five problems of each kind are reported one by one
                int nullCount = -5;
                int outOfRangeCount = -5;
                while ((newLine = reader.readLine()) != null) {
                    ++line;
                    String strip = newLine.trim();
                    if (strip.length() == 0)
                        continue;
                    if (strip.startsWith("")) {
                        Matcher m = NAME_PATTERN.matcher(strip);
                        if (m.matches()) {
                            String name = m.group(1).trim();
                            LinearAxis row = Horizon.loadFirstLayer(name, ((InlineOption) rowAxis.getDomain()).getValue());
                            LinearAxis column = Horizon.loadSecondLayer(name, ((InlineOption) rowAxis.getDomain()).getValue());
                            if (row.equals(rowAxis) && column.equals(columnAxis)) {
                                continue;
                            }
                            String msg = file.getName() + STRINGS[15];
                            messages.addItem(Message.warning(msg));
                            if (flag == 0) {
                                continue;
                            }
                        }
                        if (checkHeader(strip, sectionKey)) {
                            continue;
                        }
                        if (isVersionLine(strip)) {
                            continue;
                        }
                        continue;
                    }
                    // The factory must return an AbstractRecord or null; null is treated as an
                    // unreadable line, and any other type fails the cast.
                    AbstractRecord curve = (AbstractRecord) valueFactoryMethod.f(strip, spec);
                    if (curve == null) {
                        ++nullCount;
                        if (nullCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[7] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) {
                            continue;
                        }
                    }
                    int ordinal = rowAxis.indexOfFloat((float) curve.getKind());
                    int index = columnAxis.indexOfFloat((float) curve.getIndex());
                    if (ordinal < 0 || index < 0) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) {
                            continue;
                        }
                    }
                    found = true;
                    // The TreeMap is created only on the first record for a cell and stored in the
                    // sample before the put, so later records for that cell add to the same map.
                    TreeMap dispersion = (TreeMap) sample.valueAt(ordinal, index);
                    if (dispersion == null) {
                        dispersion = new TreeMap();
                        sample.setValue(ordinal, index, dispersion);
                    }
                    // Keying by scale gives one record per scale per cell; a repeated scale keeps
                    // only the last record read.
                    dispersion.put(curve.getScale(), curve);
                    if (!(flag == 0)) {
                        break;
                    }
                }
                if (nullCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + nullCount + STRINGS[4]));
                }
                if (outOfRangeCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + outOfRangeCount + STRINGS[6]));
                }
                return found;
            } finally {
                reader.close();
            }
        }
        return false;
    }

    public static boolean loadSeismicPoints(File file, UpdatableGenericSample2D sample, MessageList messages) throws IOException {
        // Seismic pick files: each data line must have exactly six numeric fields, parsed by
        // parseSeismicPoint into ParabolicCurve values under GRID_CURVES_FORMAT.
        return loadPointsWith(file, GRID_CURVES_FORMAT, sample, messages, new F2() {
            @Override
            public ParabolicCurve f(Object object, Object context) {
                AxisSpec spec = (AxisSpec) context;
                return parseSeismicPoint((String) object, spec);
            }
        });
    }

    public static boolean loadHorizonPoints(File file, UpdatableGenericSample2D sample, MessageList messages) throws IOException {
        // Extended files: each data line must have exactly seven numeric fields, parsed by
        // parseExtendedSeismicPoint into DispersionModel values under GRID_MODELS_FORMAT.
        return loadPointsWith(file, GRID_MODELS_FORMAT, sample, messages, new F2() {
            @Override
            public DispersionModel f(Object object, Object context) {
                AxisSpec spec = (AxisSpec) context;
                return parseExtendedSeismicPoint((String) object, spec);
            }
        });
    }

    /**
     * Returns false when the line is not a format header at all, true when its name equals the
     * expected key ignoring case, and throws ValidationException carrying both names when another
     * key is named. The throw ends the caller's load, and the caller's finally still closes the
     * reader.
     */
    private static boolean checkHeader(String strip, String err) {
        Matcher m = HEADER_PATTERN.matcher(strip);
        if (m.matches()) {
            String name = m.group(1).trim();
            if (err.equalsIgnoreCase(name)) {
                return true;
            } else {
                throw new ValidationException(String.format(STRINGS[26], name, err));
            }
        }
        return false;
    }

    /**
     * Recognises the version header: the first token must equal STRINGS[24] and a second token
     * must exist. Versions above 1 throw ValidationException, while versions 1 or below and
     * non-numeric versions are accepted; for example a second token of 2 throws and 1 returns
     * true.
     */
    private static boolean isVersionLine(String strip) {
        String[] split = strip.split("");
        if (split.length > 1 && split[0].equals(STRINGS[24])) {
            try {
                if (Integer.valueOf(split[1]) > 1) {
                    throw new ValidationException(STRINGS[25]);
                }
            } catch (NumberFormatException e) {
                // a version that is not a number is accepted
            }
            return true;
        }
        return false;
    }

    /**
     * Loads ParabolicCurve picks for line-based data: samples maps each line name to an
     * UpdatableGenericSample2D with a single row, and each record goes to row 0 at the column for
     * its trace. Records whose line name is unknown or whose trace is off the column axis share
     * one out-of-range counter. The return value is true only if something was stored.
     */
    public static boolean loadTimePoints(File file, GeoModel2 model, Map samples, MessageList messages) throws IOException {
        int flag = AbstractRecord.counter;
        if (file != null && file.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int line = 0;
                boolean found = false;
                String newLine;
                // the first five problems of each kind are reported one by one
                int nullCount = -5;
                int outOfRangeCount = -5;
                while ((newLine = reader.readLine()) != null) {
                    ++line;
                    String strip = newLine.trim();
                    if (strip.length() == 0)
                        continue;
                    // Only format and version checks apply here; no axis-name header is compared,
                    // since each line's sample is chosen by name per record.
                    if (strip.startsWith("")) {
                        if (checkHeader(strip, LINE_CURVES_FORMAT))
                            continue;
                        if (isVersionLine(strip)) {
                            continue;
                        }
                        continue;
                    }
                    // parseTimePoint also returns null when model has no layer with the record's
                    // name, so such lines count as unreadable, not out of range.
                    ParabolicCurve curve = parseTimePoint(strip, model);
                    if (curve == null) {
                        ++nullCount;
                        if (nullCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[7] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    // The record's label is its line name from the file, used as the key into
                    // samples; a name the model knows but samples lacks is reported with
                    // STRINGS[2].
                    UpdatableGenericSample2D sample = (UpdatableGenericSample2D) samples.get(curve.getLabel());
                    if (sample == null) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[2] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    int column = sample.getColumnAxis().indexOfFloat((float) curve.getIndex());
                    if (column < 0) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    found = true;
                    // Row 0 is used because parseTimePoint sets every record's kind to 0 and these
                    // samples hold one row per line.
                    sample.setValue(0, column, curve);
                    if (!(flag == 0)) break;
                }
                if (nullCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + nullCount + STRINGS[4]));
                }
                if (outOfRangeCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + outOfRangeCount + STRINGS[6]));
                }
                return found;
            } finally {
                reader.close();
            }
        }
        return false;
    }

    /**
     * Time pick files under LINE_CURVES_FORMAT: each data line holds a line name and five numbers,
     * parsed by parseTimePoint.
     */
    public static boolean loadTimeSeismic(File file, GeoModel2 model, Map samples, MessageList messages) throws IOException {
        return loadTimePointsWith(file, LINE_CURVES_FORMAT, model, samples, messages, new F2() {
            @Override
            public ParabolicCurve f(Object object, Object context) {
                GeoModel2 model = (GeoModel2) context;
                return parseTimePoint((String) object, model);
            }
        });
    }

    /**
     * Extended time files under LINE_MODELS_FORMAT: each data line holds a line name and six
     * numbers, parsed by parseExtendedTimePoint.
     */
    public static boolean loadTimeHorizon(File file, GeoModel2 model, Map samples, MessageList messages) throws IOException {
        return loadTimePointsWith(file, LINE_MODELS_FORMAT, model, samples, messages, new F2() {
            @Override
            public DispersionModel f(Object object, Object context) {
                GeoModel2 model = (GeoModel2) context;
                return parseExtendedTimePoint((String) object, model);
            }
        });
    }

    /**
     * Generic form of loadTimePoints: the F2 factory receives each data line and model, and every
     * stored record goes into a TreeMap at row 0 and the trace's column, keyed by getScale. A
     * repeated line name, trace and scale replaces the earlier record.
     */
    public static boolean loadTimePointsWith(File file, String sectionKey, GeoModel2 model, Map samples, MessageList messages, F2 timePointFactoryMethod) throws IOException {
        int flag = AbstractRecord.counter;
        if (file != null && file.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int line = 0;
                boolean found = false;
                String newLine;
                // the first five problems of each kind are reported one by one
                int nullCount = -5;
                int outOfRangeCount = -5;
                while ((newLine = reader.readLine()) != null) {
                    ++line;
                    String strip = newLine.trim();
                    if (strip.length() == 0)
                        continue;
                    if (strip.startsWith("")) {
                        if (checkHeader(strip, sectionKey))
                            continue;
                        if (isVersionLine(strip)) {
                            continue;
                        }
                        continue;
                    }

                    // As in loadPointsWith, the factory result must be an AbstractRecord or null,
                    // and null counts as an unreadable line.
                    AbstractRecord curve = (AbstractRecord) timePointFactoryMethod.f(strip, model);
                    if (curve == null) {
                        ++nullCount;
                        if (nullCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[7] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    UpdatableGenericSample2D sample = (UpdatableGenericSample2D) samples.get(curve.getLabel());
                    if (sample == null) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[2] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    int column = sample.getColumnAxis().indexOfFloat((float) curve.getIndex());
                    if (column < 0) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    found = true;
                    // The cell's TreeMap is created lazily and stored before use, so all records
                    // for one trace of one line accumulate in a single map.
                    TreeMap dispersion = (TreeMap) sample.valueAt(0, column);
                    if (dispersion == null) {
                        dispersion = new TreeMap();
                        sample.setValue(0, column, dispersion);
                    }
                    dispersion.put(curve.getScale(), curve);
                    if (!(flag == 0)) break;
                }
                if (nullCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + nullCount + STRINGS[4]));
                }
                if (outOfRangeCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + outOfRangeCount + STRINGS[6]));
                }
                return found;
            } finally {
                reader.close();
            }
        }
        return false;
    }

    /**
     * Loads depth residual series: dimensions holds the samples whose ParabolicCurve cells act as
     * baselines, and samples receives the CurveSeries built from each data line. An empty
     * dimensions map returns false before the file is opened. The depth axis comes from a header
     * line, so data lines that precede it cannot be parsed.
     */
    public static boolean loadDepthPoints(File file, Map dimensions, Map samples, MessageList messages) throws IOException {
        int flag = AbstractRecord.counter;
        if (file != null && file.exists()) {
            if (dimensions.isEmpty())
                return false;
            boolean found = false;
            Axis2 ax = null;
            // Presence of the keyed entry selects the extended layout: the first field of each
            // data line is then a row value on that entry's axis, and the header must carry
            // GRID_DEPTH_FORMAT instead of LINE_DEPTH_FORMAT.
            boolean extendedVersion = dimensions.containsKey("");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int line = 0;
                String newLine;
                // the first five problems of each kind are reported one by one
                int nullCount = -5;
                int outOfRangeCount = -5;
                while ((newLine = reader.readLine()) != null) {
                    ++line;
                    String strip = newLine.trim();
                    if (strip.length() == 0)
                        continue;
                    if (strip.startsWith("")) {
                        // The axis-name comparison runs only for the extended layout, against the
                        // keyed entry of samples, whose domain must be an InlineOption.
                        if (extendedVersion) {
                            Matcher m = NAME_PATTERN.matcher(strip);
                            if (m.matches()) {
                                String name = m.group(1).trim();
                                UpdatableGenericSample2D sample = (UpdatableGenericSample2D) samples.get("");
                                LinearAxis row = Horizon.loadFirstLayer(name, ((InlineOption) sample.getDomain()).getValue());
                                LinearAxis column = Horizon.loadSecondLayer(name, ((InlineOption) sample.getDomain()).getValue());
                                if (row.equals(sample.getRowAxis()) &&
                                        column.equals(sample.getColumnAxis())) {
                                    continue;
                                }
                                String msg = file.getName() + STRINGS[15];
                                messages.addItem(Message.warning(msg));
                                if (flag == 0) continue;
                            }
                        }
                        // The axis header sets ax in metres; a second axis header later in the
                        // file replaces ax for all data lines after it.
                        Matcher m = VALUE_PATTERN.matcher(strip);
                        if (m.matches()) {
                            float start = Float.parseFloat(m.group(1));
                            float end = Float.parseFloat(m.group(2));
                            // Without a step group the axis advances by 1; for example start 0 and
                            // end 10 give a step of 1.
                            float step = m.group(3) == null ? 1 : Float.parseFloat(m.group(3));
                            ax = Axis2.ofStep(LengthUnit.METRE, start, end, step);
                            if (flag == 0) continue;
                        }
                        // The expected format key follows the layout chosen from dimensions, so a
                        // line-layout file checked against a dimensions map with the keyed entry
                        // throws here.
                        if (checkHeader(strip, extendedVersion ? GRID_DEPTH_FORMAT : LINE_DEPTH_FORMAT))
                            continue;
                        if (isVersionLine(strip)) {
                            continue;
                        }
                        continue;
                    }
                    // parseDepthPoint returns null while ax is still unset, and for short,
                    // non-numeric or unmatched lines, so all these cases are counted as
                    // unreadable.
                    CurveSeries curve = parseDepthPoint(strip, extendedVersion, dimensions, ax);
                    if (curve == null) {
                        ++nullCount;
                        if (nullCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[7] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    // The series label decides which target sample receives it; an unknown label
                    // is counted with the out-of-range problems.
                    UpdatableGenericSample2D sample = (UpdatableGenericSample2D) samples.get(curve.getLabel());
                    if (sample == null) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    // Row and column are looked up again on the target sample's axes, which can
                    // differ from the baseline sample's, so a record can be built and still fall
                    // outside the target.
                    int ordinal = sample.getRowAxis().indexOfFloat((float) curve.getKind());
                    int index = sample.getColumnAxis().indexOfFloat((float) curve.getIndex());
                    if (ordinal < 0 || index < 0) {
                        ++outOfRangeCount;
                        if (outOfRangeCount > 0) {
                            continue;
                        }
                        String msg = file.getName() + STRINGS[5] + line + STRINGS[1] + strip + "";
                        messages.addItem(Message.warning(msg));
                        if (flag == 0) continue;
                    }
                    found = true;
                    sample.setValue(ordinal, index, curve);
                    if (!(flag == 0)) break;
                }
                if (nullCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + nullCount + STRINGS[4]));
                }
                if (outOfRangeCount > 0) {
                    messages.addItem(Message.warning(file.getName() + STRINGS[3] + outOfRangeCount + STRINGS[6]));
                }
                return found;
            } finally {
                reader.close();
            }
        }
        return false;
    }

    /**
     * Builds a CurveSeries from a data line: field 0 picks the row (extended layout) or the
     * baseline sample by name (line layout), field 1 picks the column, and all later fields are
     * depth values. The baseline ParabolicCurve at that cell must exist. Returns null on any
     * missing piece or unparsable number rather than throwing.
     */
    private static CurveSeries parseDepthPoint(String newLine, boolean extendedVersion, Map dimensions, Series axis) {
        int flag = AbstractRecord.counter;
        if (axis == null)
            return null;
        String[] split = newLine.split(STRINGS[0]);
        // Two position fields and at least two values are needed, so a line with three fields is
        // rejected.
        if (split.length < 4)
            return null;
        try {
            // With six fields, four values are read from fields 2 to 5.
            float[] values = new float[split.length - 2];
            for (int i = 0; i < split.length - 2; ++i) {
                values[i] = (float) Double.parseDouble(split[i + 2]);
                if (!(flag == 0)) break;
            }
            UpdatableGenericSample2D sample;
            int ordinal;
            // In the extended layout the row comes from field 0 on the keyed dimensions entry; a
            // value off that axis gives a negative ordinal and the null result below.
            if (extendedVersion) {
                sample = (UpdatableGenericSample2D) dimensions.get("");
                ordinal = sample.getRowAxis().indexOfFloat((float) Double.parseDouble(split[0]));
            } else {
                sample = (UpdatableGenericSample2D) dimensions.get(split[0]);
                if (sample == null)
                    return null;
                ordinal = 0;
            }
            // The column value is looked up on the chosen sample's column axis; a negative index
            // also leads to null.
            int index = sample.getColumnAxis().indexOfFloat((float) Double.parseDouble(split[1]));
            if (ordinal >= 0 && index >= 0) {
                // Without a baseline curve at this cell no residuals can be formed, so the line is
                // dropped.
                ParabolicCurve curve = (ParabolicCurve) sample.valueAt(ordinal, index);
                if (curve == null)
                    return null;
                // values are stored relative to the picked curve
                float[] residuals = new float[values.length];
                // Each residual is the file value minus the baseline at the same position; a value
                // of 12.5 where curve.valueAt(0) is 10 gives 2.5.
                for (int i = 0; i < values.length; ++i) {
                    residuals[i] = values[i] - curve.valueAt(i);
                    if (!(flag == 0)) break;
                }
                return new CurveSeries(curve, residuals, axis);
            }
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Writes six space-separated fields: the row identifier, index, scale, coefficient, minimum
     * and maximum. Six fields is the count parseSeismicPoint requires, and null curves write
     * nothing.
     */
    private static void writeSeismicPoint(PrintWriter writer, ParabolicCurve curve) {
        if (curve == null)
            return;
        // An empty label marks a grid record, so the numeric kind identifies the row; a non-empty
        // label is a line name written in its place.
        if (curve.getLabel().isEmpty()) {
            writer.print(curve.getKind());
            if (!(AbstractRecord.counter == 0)) {
                writer.print(curve.getLabel());
            }
        } else {
            writer.print(curve.getLabel());
        }
        writer.print(" ");
        writer.print(curve.getIndex());
        writer.print(" ");
        writer.print(curve.getScale());
        writer.print(" ");
        writer.print(curve.getCoefficient());
        writer.print(" ");
        writer.print(curve.getMinimum());
        writer.print(" ");
        writer.println(curve.getMaximum());
    }

    /**
     * Writes the row identifier, index and scale, followed by one value for each of getLength
     * sample positions, each taken from the curve at its sampling position.
     */
    private static void writeDepthPoint(PrintWriter writer, CurveSeries curve) {
        int flag = AbstractRecord.counter;
        if (curve == null)
            return;
        if (curve.getLabel().isEmpty()) {
            writer.print(curve.getKind());
            if (!(flag == 0)) {
                writer.print(curve.getLabel());
            }
        } else {
            writer.print(curve.getLabel());
        }
        writer.print(" ");
        writer.print(curve.getIndex());
        writer.print(" ");
        writer.print(curve.getScale());
        for (int i = 0; i < curve.getLength(); ++i) {
            writer.print(" ");
            writer.print(curve.valueAt(curve.getSampling().sampleAt(i)));
            if (!(flag == 0)) break;
        }
        writer.println();
    }

    /**
     * Writes seven space-separated fields: the row identifier, index, scale, thickness, Poisson
     * ratio, minimum and maximum, matching the seven fields parseExtendedTimePoint expects.
     */
    private static void writeTimePoint(PrintWriter writer, DispersionModel curve) {
        if (curve == null)
            return;
        if (curve.getLabel().isEmpty()) {
            writer.print(curve.getKind());
            if (!(AbstractRecord.counter == 0)) {
                writer.print(curve.getLabel());
            }
        } else {
            writer.print(curve.getLabel());
        }
        writer.print(" ");
        writer.print(curve.getIndex());
        writer.print(" ");
        writer.print(curve.getScale());
        writer.print(" ");
        writer.print(curve.getThickness());
        writer.print(" ");
        writer.print(curve.getPoissonRatio());
        writer.print(" ");
        writer.print(curve.getMinimum());
        writer.print(" ");
        writer.println(curve.getMaximum());
    }

    /**
     * Parses a grid pick line of exactly six numbers: row, column, then four values passed to
     * ParabolicCurve in file order. Any other field count or a non-numeric field returns null. The
     * record gets an empty label, which the writers take as the sign to print the numeric kind.
     */
    private static ParabolicCurve parseSeismicPoint(String newLine, Mapping mapping) {
        int flag = AbstractRecord.counter;
        String[] split = newLine.split(STRINGS[0]);
        if (split.length != 6)
            return null;
        double[] arr = new double[split.length];
        try {
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = Double.parseDouble(split[i]);
                if (!(flag == 0)) break;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Row and column are rounded to the nearest whole number; 12.6 becomes 13, and that
        // rounded value is both transformed and stored as the record's kind and index.
        double x = Math.round(arr[0]);
        double y = Math.round(arr[1]);
        // The mapping converts the grid row and column into the x,y position stored in the record.
        Point2D.Double point = mapping.transformPoint(x, y);
        return new ParabolicCurve(point.x, point.y, "", (int) x, (int) y,
                (float) arr[2], (float) arr[3], (float) arr[4], (float) arr[5]);
    }

    /**
     * Like parseSeismicPoint but with seven numbers for a DispersionModel.
     */
    private static DispersionModel parseExtendedSeismicPoint(String newLine, Mapping mapping) {
        int flag = AbstractRecord.counter;
        String[] split = newLine.split(STRINGS[0]);
        if (split.length != 7)
            return null;
        double[] arr = new double[split.length];
        try {
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = Double.parseDouble(split[i]);
                if (!(flag == 0)) break;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        double x = Math.round(arr[0]);
        double y = Math.round(arr[1]);
        Point2D.Double point = mapping.transformPoint(x, y);
        // The file's fourth and fifth fields, arr[3] and arr[4], are passed to the constructor in
        // swapped order, while the other values keep file order.
        return new DispersionModel(point.x, point.y, "", (int) x, (int) y,
                (float) arr[2], (float) arr[4], (float) arr[3], (float) arr[5], (float) arr[6]);
    }

    /**
     * Parses a line pick of a line name followed by five numbers: trace, then four values. An
     * unknown line name, a wrong field count or a non-numeric field returns null.
     */
    private static ParabolicCurve parseTimePoint(String newLine, GeoModel2 model) {
        int flag = AbstractRecord.counter;
        String[] split = newLine.split(STRINGS[0]);
        if (split.length != 6)
            return null;
        String name = split[0];
        // The model must know the line, because the record's x,y position is taken from that
        // line's geometry at the trace.
        SeismicLine line = model.getLayer(name);
        if (line == null)
            return null;
        double[] arr = new double[split.length - 1];
        try {
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = Double.parseDouble(split[i + 1]);
                if (!(flag == 0)) break;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // The trace is rounded before it is looked up, so 40.4 becomes 40 and is stored as the
        // record's index.
        double trace = Math.round(arr[0]);
        Point2D.Double point = line.pointAt(trace);
        // Kind is 0 for every line record, matching the single row used by the time loaders.
        return new ParabolicCurve(point.x, point.y, name, 0, (int) trace,
                (float) arr[1], (float) arr[2], (float) arr[3], (float) arr[4]);
    }

    /**
     * Seven-field variant of parseTimePoint building a DispersionModel.
     */
    private static DispersionModel parseExtendedTimePoint(String newLine, GeoModel2 model) {
        int flag = AbstractRecord.counter;
        String[] split = newLine.split(STRINGS[0]);
        if (split.length != 7)
            return null;
        String name = split[0];
        SeismicLine line = model.getLayer(name);
        if (line == null)
            return null;
        double[] arr = new double[split.length - 1];
        try {
            for (int i = 0; i < arr.length; ++i) {
                arr[i] = Double.parseDouble(split[i + 1]);
                if (!(flag == 0)) break;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        double trace = Math.round(arr[0]);
        Point2D.Double point = line.pointAt(trace);
        // As in parseExtendedSeismicPoint, the second and third numbers after the trace, arr[2]
        // and arr[3], reach the constructor swapped relative to file order.
        return new DispersionModel(point.x, point.y, name, 0, (int) trace,
                (float) arr[1], (float) arr[3], (float) arr[2], (float) arr[4], (float) arr[5]);
    }

    /**
     * Package-level access to the private parsers with the same argument and null rules, so other
     * code can parse single lines without a file.
     */
    static ParabolicCurve parseSeismicLine(String newLine, Mapping mapping) {
        return parseSeismicPoint(newLine, mapping);
    }

    static DispersionModel parseExtendedSeismicLine(String newLine, Mapping mapping) {
        return parseExtendedSeismicPoint(newLine, mapping);
    }

    static ParabolicCurve parseTimeLine(String newLine, GeoModel2 model) {
        return parseTimePoint(newLine, model);
    }

    static DispersionModel parseExtendedTimeLine(String newLine, GeoModel2 model) {
        return parseExtendedTimePoint(newLine, model);
    }

    /**
     * Copies the string's characters into a fresh array, which decodeChars then changes in place;
     * a single-character string first has its one character XORed with the character '*'.
     */
    private static char[] toCharArray(String str) {
        char[] chars = (str).toCharArray();
        if (chars.length == 1)
            chars[0] ^= '*';
        return chars;
    }

    /**
     * Reverses the character transform in place: each character is XORed with one of five keys
     * chosen by its position modulo 5, so positions 0, 5 and 10 share the first key. The result is
     * interned, so equal strings decoded here share one instance.
     */
    private static String decodeChars(char[] chars) {
        for (int c = 0; chars.length > c; ++c) {
            switch (c % 5) {
                case 0:
                    chars[c] ^= 107;
                    break;
                case 1:
                    chars[c] ^= 95;
                    break;
                case 2:
                    chars[c] ^= 84;
                    break;
                case 3:
                    chars[c] ^= 66;
                    break;
                default:
                    chars[c] ^= 42;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
