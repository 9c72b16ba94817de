/*
 * Static helpers that write sampled grids as formatted text and build axes from spec strings.
 * writeGrid walks a three-axis volume and writes one row per non-NaN value after a header
 * describing the axes and units; writeDiscreteGrid writes a unit header and leaves the rows to
 * FormatRowWriter. The parse and load methods run SpecParser over a string and turn the first spec
 * of the wanted kind into a LinearAxis. clampBounds and resampleGrid move a 2D volume onto new
 * axes by spline interpolation. The static exitFlag is read once per call; when it is non-zero,
 * each loop stops after its first pass.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.nd.discrete.CachedCountSource2d;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.SampleRange;
import com.valrinix.romulus.core.Spec;
import com.valrinix.romulus.core.SpecParser;
import com.valrinix.util.serialisation.Memento;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.List;

public class Horizon {

    /**
     * Read into a local at the start of each looping method; any non-zero value ends those loops
     * after one pass.
     */
    public static int exitFlag;

    // the loop flag its readers test (0: read on)
    public static int ONE;

    /**
     * Format patterns looked up by position: 5, 3 and 4 serve writeGrid, 7 and 6 the series
     * header, 0 and 1 the dimension header, and 2 describeAxis.
     */
    private static String[] encodedStrings = new String[]{
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /**
     * The loops run second axis outermost, then third, with the first axis innermost; x and y are
     * the rounded axis values written in each row.
     */
    public static void writeGrid(final SampledVolume grid, final File output) throws IOException {
        int i;
        int j;
        int k;
        final Series iCoords;
        final Series xCoords;
        final Series yCoords;
        final int isSeismic;
        final BufferedWriter bWriter;
        final Formatter formatter;
        int isSet = exitFlag;
        iCoords = grid.getFirstAxis();
        xCoords = grid.getSecondAxis();
        yCoords = grid.getThirdAxis();
        // The writer opens before the try, so a failure here leaves nothing open; after that,
        // finally flushes and closes both the formatter and the writer.
        bWriter = new BufferedWriter(new FileWriter(output.getPath()));
        // A null locale makes Formatter apply no localization, so number formatting does not
        // follow the default locale.
        formatter = new Formatter(bWriter, null);
        // 1 when the first axis has a kind other than NONE; that choice adds the dimension header
        // and selects the four-column row format over the three-column one.
        isSeismic = iCoords.getKind() != SeismicKind.NONE ? 1 : 0;
        try {
            formatter.format(encodedStrings[5], describeAxes(xCoords, yCoords, iCoords));
            writeSeriesHeader(formatter, grid.getUnit());
            if (isSeismic != 0) {
                writeDimensionHeader(formatter, iCoords.getKind());
            }
            i = 0;
            while (i < xCoords.size()) {
                final int x = xCoords.roundedValue(i);
                j = 0;
                while (j < yCoords.size()) {
                    final int y = yCoords.roundedValue(j);
                    k = 0;
                    while (k < iCoords.size()) {
                        // getValue takes the first-axis index first, then the x and y indices; NaN
                        // cells produce no row.
                        final float value = grid.getValue(k, i, j);
                        if (!Double.isNaN(value)) {
                            if (isSeismic != 0) {
                                formatter.format(encodedStrings[3], x, y,
                                        iCoords.valueAt(k), value);
                                // When exitFlag is non-zero, a seismic row is followed by a
                                // three-column row and Memento.counter is incremented.
                                if (isSet != 0) {
                                    Memento.counter = Memento.counter + 1;
                                    formatter.format(encodedStrings[4], x, y, value);
                                }
                            } else {
                                formatter.format(encodedStrings[4], x, y, value);
                            }
                        }
                        if (isSet != 0) {
                            break;
                        }
                        k++;
                    }
                    if (isSet != 0) {
                        break;
                    }
                    j++;
                }
                if (isSet != 0) {
                    break;
                }
                i++;
            }
        } finally {
            formatter.flush();
            formatter.close();
            bWriter.close();
        }
    }


    /**
     * Writes a unit line only for a SeismicUnit, plus a description line when it is also a
     * NamedUnit; any other CurveProvider writes nothing.
     */
    public static void writeSeriesHeader(final Formatter formatter, final CurveProvider unit) {
        if (unit instanceof SeismicUnit) {
            formatter.format(encodedStrings[7], Units.nameOf(unit));

            if (unit instanceof NamedUnit) {
                formatter.format(encodedStrings[6], ((NamedUnit) unit)
                        .getDescription());
            }

        }
    }

    /**
     * Mirrors writeSeriesHeader for the dimension kind, using patterns 0 and 1 and requiring a
     * SeismicKind.
     */
    public static void writeDimensionHeader(final Formatter formatter, final CurveProvider kind) {
        if (kind instanceof SeismicKind) {
            formatter.format(encodedStrings[0], Units.nameOf(kind));

            if (kind instanceof NamedUnit) {
                formatter.format(encodedStrings[1], ((NamedUnit) kind)
                        .getDescription());
            }
        }
    }

    /**
     * The header here is only the unit from grid.getRange(), and this Formatter uses the default
     * locale, unlike writeGrid.
     */
    public static void writeDiscreteGrid(final CachedCountSource2d grid, final File output) throws IOException {
        final BufferedWriter bwriter = new BufferedWriter(new FileWriter(output));
        final Formatter o = new Formatter(bwriter);
        try {
            writeSeriesHeader(o, grid.getRange());
            grid.forEach3f(new FormatRowWriter(o));
        } finally {
            o.flush();
            bwriter.close();
        }
    }

    /**
     * x and y are always described, in that order; z is appended only when it is non-null and its
     * kind is not NONE.
     */
    public static String describeAxes(final Series xAxis, final Series yAxis, final Series zAxis) {
        String str = describeAxis(xAxis) + "" + describeAxis(yAxis);
        if (zAxis != null && zAxis.getKind() != SeismicKind.NONE) {
            str += describeAxis(zAxis);
        }
        return str;
    }

    /**
     * Formats the unit name of the axis kind together with the axis start, end and step.
     */
    private static String describeAxis(final Series axis) {
        return String.format(encodedStrings[2], Units.nameOf(axis.getKind()),
                axis.getStart(), axis.getEnd(), axis.getStep());
    }

    /**
     * Returns an axis built on ModelHolder.primary from the first ENSEMBLE_X spec in the text, or
     * null if there is none.
     */
    public static LinearAxis parseFirstSpatial(final String value) {
        LinearAxis axis;
        int isSet = exitFlag;
        for (Spec spec : (List<Spec>) (new SpecParser()).parseAll(value)) {
            if (spec.descriptor == DataFormat.ENSEMBLE_X) {
                axis = makePoint(ModelHolder.primary, spec);
                return axis;
            }
            if (isSet != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Same as parseFirstSpatial, but it matches ENSEMBLE_Y and builds on ModelHolder.secondary.
     */
    public static LinearAxis parseSecondSpatial(final String value) {
        LinearAxis axis;
        int isSet = exitFlag;
        for (Spec spec : (List<Spec>) (new SpecParser()).parseAll(value)) {
            if (spec.descriptor == DataFormat.ENSEMBLE_Y) {
                axis = makePoint(ModelHolder.secondary, spec);
                return axis;
            }
            if (isSet != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Matches the first INLINE spec and takes the axis provider from the reference's xAxis;
     * returns null if no spec matches.
     */
    public static LinearAxis loadFirstLayer(final String value, final GeoReference reference) {
        int isSet = exitFlag;
        for (final Spec spec : (List<Spec>) (new SpecParser()).parseAll(value)) {
            if (spec.descriptor == DataFormat.INLINE) {
                return makePoint(reference.xAxis, spec);
            }
            if (isSet != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Matches the first CROSSLINE spec and takes the axis provider from the reference's yAxis;
     * returns null if no spec matches.
     */
    public static LinearAxis loadSecondLayer(final String value, final GeoReference reference) {
        int isSet = exitFlag;
        for (final Spec spec : (List<Spec>) (new SpecParser()).parseAll(value)) {
            if (spec.descriptor == DataFormat.CROSSLINE) {
                return makePoint(reference.yAxis, spec);
            }
            if (isSet != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Each spec is checked against five descriptors, and the method returns on the first match, so
     * the earliest matching spec in the text wins whatever its kind. OFFSET maps to metres, CDPT
     * to the unknown type, and MARK, TRACE_RECORD and OFFSET_ALT to their own types.
     */
    public static LinearAxis parseGeometry(final String value) {
        LinearAxis axis;
        int isSet = exitFlag;
        for (Spec spec : (List<Spec>) (new SpecParser()).parseAll(value)) {
            if (spec.descriptor == DataFormat.OFFSET) {
                axis = makePoint(LengthUnit.METRE, spec);
                return axis;
            }
            if (spec.descriptor == DataFormat.CDPT) {
                axis = makePoint(UnspecifiedSeismicType.UNKNOWN, spec);
                return axis;
            }
            if (spec.descriptor == DataFormat.MARK) {
                axis = makePoint(SeismicMarkerType.DEFAULT, spec);
                return axis;
            }
            if (spec.descriptor == DataFormat.TRACE_RECORD) {
                axis = makePoint(TracrType.INSTANCE, spec);
                return axis;
            }
            if (spec.descriptor == DataFormat.OFFSET_ALT) {
                axis = makePoint(NullSeismicType.INSTANCE, spec);
                return axis;
            }
            if (isSet != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Uses only the first value of the spec and requires it to be a SampleRange; start, end and
     * step are cast to int, so a fractional 1.9 would become 1.
     */
    private static LinearAxis makePoint(CurveProvider kind, Spec spec) {
        final SampleRange read = (SampleRange) spec.values.get(0);
        return new LinearAxis(kind, (int) read.start, (int) read.end, (int) read.step);
    }

    /**
     * Returns the source unchanged when either axis is null or both already match it. Otherwise
     * each target axis is widened to cover its own span and the source's, keeping the target step.
     * Example: a target of 10..50 step 2 over a source of 0..40 becomes 0..50 step 2.
     */
    public static DataVolume clampBounds(final DataVolume source, final LinearAxis iCoords, final LinearAxis xCoords) {

        if (iCoords == null) {
            return source;
        }
        if (xCoords == null) {
            return source;
        }
        if (iCoords.equals(source.getFirstAxis())) {
            if (xCoords.equals(source.getSecondAxis())) {
                return source;
            }
        }

        return resampleGrid(source,
                new LinearAxis(iCoords.getProvider(),
                        Math.min(iCoords.getStartInt(), source.getFirstAxis().getStartInt()),
                        Math.max(iCoords.getEndInt(), source.getFirstAxis().getEndInt()),
                        iCoords.getStepInt()
                ),
                new LinearAxis(xCoords.getProvider(),
                        Math.min(xCoords.getStartInt(), source.getSecondAxis().getStartInt()),
                        Math.max(xCoords.getEndInt(), source.getSecondAxis().getEndInt()),
                        xCoords.getStepInt()));
    }

    /**
     * Returns the source unchanged when either axis is null or both equal the source axes;
     * otherwise it fits a spline surface to the source and reads it at every pair of target
     * coordinates.
     */
    public static DataVolume resampleGrid(DataVolume source, LinearAxis sourceIcoords, LinearAxis sourceXcoords) {
        int isSet = exitFlag;
        int i;
        int j;
        if (sourceIcoords == null) {
            return source;
        }
        if (sourceXcoords == null) {
            return source;
        }
        if (sourceIcoords.equals(source.getFirstAxis())) {
            if (sourceXcoords.equals(source.getSecondAxis())) {
                return source;
            }
        }
        final Surface surface = FunctionKind.SPLINE.create(source);
        // Sized by the target axes: 3 first-axis and 4 second-axis values give 12 samples, indexed
        // first-axis first.
        final float[][] resampled = new float[sourceIcoords.size()][sourceXcoords.size()];
        i = 0;
        while (i < sourceIcoords.size()) {
            final float iCoord = sourceIcoords.floatValueAt(i);
            j = 0;
            while (j < sourceXcoords.size()) {
                final float xCoord = sourceXcoords.floatValueAt(j);
                resampled[i][j] = surface.valueAt(iCoord, xCoord);
                if (isSet != 0) {
                    break;
                }
                j++;
            }
            if (isSet != 0) {
                break;
            }
            i++;
        }
        // The new grid keeps the domain of the source.
        return ArraySample2D.create(
                sourceIcoords,
                sourceXcoords,
                source.getDomain(),
                resampled);
    }


    //------------------------------- String obfriscation utility -----------------------------//

    private static char[] toXorChars(final String value) {
        final char[] cArray = value.toCharArray();
        if (cArray.length == 1) {
            cArray[0] ^= 127;
        }
        return cArray;
    }

    /**
     * Works in place on the given array, choosing the mask by i % 5, with 127 left for position 4,
     * and interns the result.
     */
    private static String decodeString(final char[] vString) {
        final char[] decodeBuff = vString;
        final int strLen = decodeBuff.length;
        int i = 0;
        while (strLen > i) {
            char XoRMask = 127;
            switch (i % 5) {
                case 0:
                    XoRMask = 71;
                    break;
                case 1:
                    XoRMask = 50;
                    break;
                case 2:
                    XoRMask = 48;
                    break;
                case 3:
                    XoRMask = 92;
                    break;
            }
            decodeBuff[i] = (char) (decodeBuff[i] ^ XoRMask);
            i++;
        }
        return (new String(decodeBuff)).intern();
    }

}
