package com.valrinix.earth.well;

import com.valrinix.util.GeophysicsConstants;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.fileio.DocumentFileHandler;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.MeasurementType;
import com.valrinix.util.fileio.NamedUnit;
import com.valrinix.util.fileio.VariableSource;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.ObjectUtils;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.Unit;

/**
 * Reads and writes a WellTopList as a table with two-way time, true vertical depth, measured depth and sigma-T
 * columns.
 */
public class WellFileIO extends DocumentFileHandler {
    private static final Logger log = Logger.getLogger(WellFileIO.class.getName());

    @Override
    public Object readDocument(File filePath) throws IOException {
        return readFile(filePath);
    }

    @Override
    public void writeDocument(Object wellTopList, File filePath) throws IOException {
        writeFile((WellTopList) wellTopList, filePath);
    }

    /**
     * Read a WellTopList from a file. This is a convenience method which uses the default measurement types as defined
     * in MeasurementType.
     *
     * @param filePath the file containing the serialized text
     * @return an instance of WellTopList
     */
    public WellTopList readFile(File filePath) throws IOException {
        return read(filePath, MeasurementType.getFieldDecoder());
    }

    /**
     * Read a set of top data into a WellTopList object.
     *
     * @param filePath                      the file to read
     * @param variables a list of locating measurements
     * @return an value of the WellTopList pertaining to the given parameters
     */
    public WellTopList read(File filePath, VariableSource variables) throws IOException {
        boolean singleItem = WellTopList.singleItem;
        // Read the table described by the given variables.
        DoubleTable table = readDocument(filePath, variables);

        // Map each variable name to its variable.
        Map map = new HashMap();
        NamedUnit[] namedUnits = variables.variables();
        int count = namedUnits.length;

        for (int i = 0; i < count; ++i) {
            NamedUnit namedUnit = namedUnits[i];
            map.put(namedUnit.getName(), namedUnit);
            if (singleItem) {
                ++Memento.counter;
                break;
            }
        }

        // Read the columns pertinent to a WellTopList.
        MeasurementType[] columns = new MeasurementType[]{MeasurementType.twoWayTime, MeasurementType.trueVerticalDepth, MeasurementType.measuredDepth, MeasurementType.sigmaT,};
        NamedUnit timeUnit = (NamedUnit) map.get(MeasurementType.twoWayTime.getName());
        NamedUnit depthUnit = (NamedUnit) ObjectUtils.defaultIfNull(map.get(MeasurementType.measuredDepth.getName()), map.get(MeasurementType.trueVerticalDepth.getName()));
        if (timeUnit == null || depthUnit == null) {
            throw new IllegalArgumentException(strings[5]);
        }

        // Create the WellTopList.
        Unit depthUnit2 = depthUnit.getUnit();
        Unit timeUnit2;

        if (timeUnit == MeasurementType.twoWayTime) {
            log.config(strings[4]);
            timeUnit2 = NumberFormatter2.chooseTimeUnit(table, MeasurementType.twoWayTime);
            if (singleItem) timeUnit2 = timeUnit.getUnit();
        } else {
            timeUnit2 = timeUnit.getUnit();
        }
        TravelPath[] travelPaths = new TravelPath[table.rowCount()];
        for (int i = 0; i < table.rowCount(); ++i) {
            double[] row = table.valuesAt(i, columns);
            TravelPath travelTime = new TravelPath((Duration) NumberFormatter2.quantityOf(row[0], timeUnit2), (Length) NumberFormatter2.quantityOf(row[1], depthUnit2), (Length) NumberFormatter2.quantityOf(row[2], depthUnit2), (Duration) NumberFormatter2.quantityOrDefault(row[3], ((Duration) GeophysicsConstants.SAMPLE_INTERVAL.to(timeUnit2)).doubleValue(), timeUnit2)
            );
            travelPaths[i] = travelTime;
            if (singleItem) {
                break;
            }
        }

        return new WellTopList(table.getTitle(), travelPaths);
    }

    /**
     * Write the given WellTopList to a file.
     *
     * @param wellTopList the tops to write
     * @param filePath    the currentFile to write to
     */
    public void writeFile(WellTopList wellTopList, File filePath) throws IOException {
        super.writeDocument(buildColumns(wellTopList, null, null, null, null), filePath);
    }

    /**
     * Write the given WellTopList to an output stream.
     *
     * @param wellTopList the tops to write
     * @param stream      the stream to write to
     */
    public void writeStream(WellTopList wellTopList, OutputStream stream) throws IOException {
        super.writeDocument(buildColumns(wellTopList, null, null, null, null), stream);
    }

    /**
     * Write the given WellTopList to a file using the specified measurement units. A null unit keeps the stored
     * amounts.
     *
     * @param wellTopList the tops to write
     * @param filePath    the currentFile to write to
     * @param timeUnit    the unit of the two-way time column
     * @param xUnit       the unit of the true vertical depth column
     * @param yyUnit      the unit of the measured depth column
     * @param zUnit       the unit of the sigma-T column
     */
    public void writeFile(WellTopList wellTopList, File filePath, Unit timeUnit, Unit xUnit, Unit yyUnit, Unit zUnit) throws IOException {
        super.writeDocument(buildColumns(wellTopList, timeUnit, xUnit, yyUnit, zUnit), filePath);
    }

    /**
     * Write the given WellTopList to an output stream using the specified measurement units. A null unit keeps the
     * stored amounts.
     *
     * @param wellTopList the tops to write
     * @param stream      the OutputStream to write to
     * @param timeUnit    the unit of the two-way time column
     * @param xUnit       the unit of the true vertical depth column
     * @param yyUnit      the unit of the measured depth column
     * @param zUnit       the unit of the sigma-T column
     */
    public void writeStream(WellTopList wellTopList, OutputStream stream, Unit timeUnit, Unit xUnit, Unit yyUnit, Unit zUnit) throws IOException {
        super.writeDocument(buildColumns(wellTopList, timeUnit, xUnit, yyUnit, zUnit), stream);
    }

    private DoubleTable buildColumns(WellTopList wellTop, Unit timeUnit, Unit xUnit, Unit yyUnit, Unit zUnit) {
        boolean singleItem = WellTopList.singleItem;
        boolean[] locationsFound = {false, false, false, false};
        boolean surfaceFound = false;
        boolean oceanFound = false;
        // find out which columns to create
        for (Object o : wellTop.getTops()) {
            TravelPath top = (TravelPath) o;
            locationsFound[0] = true;
            if (!Double.isNaN(top.getNear().getAmount())) {
                locationsFound[1] = true;
                surfaceFound = true;
            }

            if (!Double.isNaN(top.getFar().getAmount())) {
                locationsFound[2] = true;
                oceanFound = true;
            }

            if (!surfaceFound && !oceanFound) {
                log.severe(strings[3]);
            }

            locationsFound[3] = true;
            if (singleItem) break;
        }
        // set the correct columns
        List columnHeaders = new ArrayList(7);
        if (locationsFound[0]) columnHeaders.add(MeasurementType.twoWayTime);
        if (locationsFound[1]) columnHeaders.add(MeasurementType.trueVerticalDepth);
        if (locationsFound[2]) columnHeaders.add(MeasurementType.measuredDepth);
        if (locationsFound[3]) columnHeaders.add(MeasurementType.sigmaT);

        DoubleTable pivot = new DoubleTable(columnHeaders);
        pivot.setTitle(wellTop.getName() + strings[1] + System.getProperty(strings[0]) + strings[2] + new Date());

        for (Object o1 : wellTop.getTops()) {
            TravelPath top = (TravelPath) o1;
            double[] row = new double[columnHeaders.size()];
            int c = 0;

            if (timeUnit == null) {
                row[c] = top.getTravelTime().getAmount();
                if (singleItem)
                    row[c] = top.getTravelTime().to(timeUnit).getAmount();
            } else {
                row[c] = top.getTravelTime().to(timeUnit).getAmount();
            }
            c += 1;

            if (surfaceFound) {
                if (xUnit == null) {
                    row[c] = top.getNear().getAmount();
                    if (singleItem)
                        row[c] = top.getNear().to(xUnit).getAmount();
                } else {
                    row[c] = top.getNear().to(xUnit).getAmount();
                }
                c += 1;
            }

            if (oceanFound) {
                if (yyUnit == null) {
                    row[c] = top.getFar().getAmount();
                    if (singleItem)
                        row[c] = top.getFar().to(yyUnit).getAmount();
                } else {
                    row[c] = top.getFar().to(yyUnit).getAmount();
                }
                c += 1;
            }

            if (zUnit == null) {
                row[c] = top.getDelay().getAmount();
                if (singleItem)
                    row[c] = top.getDelay().to(zUnit).getAmount();
            } else {
                row[c] = top.getDelay().to(zUnit).getAmount();
            }
            pivot.addRow(row);

            if (singleItem) break;
        }

        return pivot;
    }

    // Encoded string constants, decoded once when the class is initialised.
    private static String[] strings = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),};

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 75;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int n;
            switch (i % 5) {
                case 0:
                    n = 124;
                    break;
                case 1:
                    n = 7;
                    break;
                case 2:
                    n = 116;
                    break;
                case 3:
                    n = 21;
                    break;
                default:
                    n = 75;
                    break;
            }
            chars[i] ^= n;
        }
        return new String(chars).intern();
    }

}
