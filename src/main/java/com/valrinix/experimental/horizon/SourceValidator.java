/*
 * Loads a horizon file through HorizonFileParser when constructed, then offers checks against that
 * parsed source that throw ValidationException or log warnings. The constructor parses the file
 * eagerly, so every check sees the same loaded state. The checks test the grid kind, the unit type
 * recorded in the file, and whether the grid step sizes along two axes fall within a required
 * range and near an expected value. Message text comes from a table of strings built at class
 * load. checkType and validateRange read the static Horizon.exitFlag, and validateRange can update
 * it.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class SourceValidator {

    /**
     * Public labels used as message prefixes in checkType and validateRange.
     */
    public static final String typeLabel = decodeString(toXorChars(""));
    public static final String valueLabel = decodeString(toXorChars(""));
    private final String path;
    private final HorizonFileParser source;

    private static final Logger logger = Logger.getLogger(SourceValidator.class.getName());

    /**
     * Each check refers to a fixed index here, so reordering entries changes which message a check
     * reports.
     */
    private static String[] encodedStrings = new String[]{
            /*0*/ decodeString(toXorChars("")),
            /*1*/ decodeString(toXorChars("")),
            /*2*/ decodeString(toXorChars("")),
            /*3*/ decodeString(toXorChars("")),
            /*4*/ decodeString(toXorChars("")),
            /*5*/ decodeString(toXorChars("")),
            /*6*/ decodeString(toXorChars("")),
            /*7*/ decodeString(toXorChars("")),
            /*8*/ decodeString(toXorChars("")),
            /*9*/ decodeString(toXorChars("")),
            /*10*/decodeString(toXorChars(""))

    };

    /**
     * load() runs here, so any IOException it raises comes from the constructor rather than from a
     * later check.
     */
    public SourceValidator(final String path) throws IOException {
        this.path = path;
        source = new HorizonFileParser(new File(path));
        source.load();
    }

    /**
     * Throws ValidationException naming the path unless the parsed source reports isUtmxyGrid.
     */
    public void checkExists() {
        if (!source.isUtmxyGrid()) {
            throw new ValidationException(encodedStrings[2] + path);
        }
    }

    /**
     * Throws ValidationException naming the path unless the parsed source reports isIlclGrid.
     */
    public void checkReadable() {
        if (!source.isIlclGrid()) {
            throw new ValidationException(encodedStrings[10] + path);
        }
    }

    /**
     * When the file records a type, the check is strict: the file's unit must be an instance of
     * the given class, otherwise ValidationException. Without a recorded type it only logs two
     * warnings naming the file and a unit label, and never throws.
     */
    public void checkType(final Class unit) {
        final SeismicUnit fileUnit = source.getType();
        if (source.hasType()) {
            if (!unit.isInstance(fileUnit)) {
                throw new ValidationException(
                        typeLabel + unit.getSimpleName() + encodedStrings[4] + path);
            }
            return;
        }
        String unitType;
        // A class accepting DistanceUnit.METRE picks message 7 unless Horizon.exitFlag is nonzero;
        // any other class, or a nonzero flag, picks message 3.
        if (unit.isInstance(DistanceUnit.METRE)) {
            unitType = encodedStrings[7];
            if (Horizon.exitFlag != 0) {
                unitType = encodedStrings[3];
            }
        } else {
            unitType = encodedStrings[3];
        }
        logger.warning(encodedStrings[6]
                + source.getFile().getName()
                + encodedStrings[8]
                + unitType
                + encodedStrings[9]);
        logger.warning(encodedStrings[5]);
    }

    /**
     * Compares the absolute grid steps of the target with two ranges: a step outside requiredRange
     * (min to max) throws, while one inside it but outside expected plus or minus tolerance only
     * logs a warning.
     */
    public void validateRange(final CoordinateSystem system, final Extent2 target,
                              final double expected,
                              final double tolerance,
                              final double min,
                              final double max) {
        // Snapshot of the shared flag, read before this call may change it at the end.
        int isSet = Horizon.exitFlag;
        final Range2<Double> requiredRange = new Range2<>(min, max, true, true, true);
        final Range2<Double> expectedRange = new Range2<>(
                expected - tolerance,
                expected + tolerance,
                true,
                true,
                true);
        // The top surface's sequence supplies the x step and the bottom surface's the y step.
        final DoubleRange iRange = target.getTopSurface().getSequence();
        final DoubleRange xRange = target.getBottomSurface().getSequence();
        double xScale, yScale;
        // Steps from a grid reporting isUtmxyGrid are used as they are unless the flag snapshot is
        // nonzero; otherwise each is multiplied by the coordinate system's scale, e.g. step 25
        // with x scale 4 gives 100, inside the default band 95 to 105.
        if (source.isUtmxyGrid()) {
            xScale = iRange.absStep();
            yScale = xRange.absStep();
            if (isSet != 0) {
                xScale = iRange.absStep() * system.getXScale();
                yScale = xRange.absStep() * system.getYScale();
            }
        } else {
            xScale = iRange.absStep() * system.getXScale();
            yScale = xRange.absStep() * system.getYScale();
        }
        // Failing the required range throws before the expected-range test, so one call reports at
        // most one of the two problems.
        if (!requiredRange.contains(xScale) || !requiredRange.contains(yScale)) {
            throw new ValidationException(String.format(
                    encodedStrings[1],
                    valueLabel,
                    requiredRange,
                    xScale,
                    yScale,
                    path));

        }
        if (!expectedRange.contains(xScale) || !expectedRange.contains(yScale)) {
            String warnMsg = String.format(
                    encodedStrings[0],
                    valueLabel,
                    expectedRange,
                    xScale,
                    yScale,
                    path);
            logger.warning(warnMsg);
        }
        // When Memento.counter is nonzero, Horizon.exitFlag becomes the snapshot plus one, which
        // changes how later calls scale steps and label units.
        if (Memento.counter != 0) {
            isSet = isSet + 1;
            Horizon.exitFlag = isSet;
        }
    }

    /**
     * With these defaults a scaled step of 120 passes the 5 to 150 range but lies outside 95 to
     * 105, so it is only logged as a warning.
     */
    public void validateRange(final CoordinateSystem system, final Extent2 space) {
        validateRange(system,
                space,
                /*expected*/  100,
                /*tolerance*/ 5,
                /*minimum*/   5,
                /*maximum*/   150);
    }

    //------------------------------- String deobfriscation utility -----------------------------//

    private static char[] toXorChars(final String value) {
        final char[] cArray = value.toCharArray();
        // Only a one-char input gets this extra XOR with 111 before decodeString.
        if (cArray.length == 1) {
            cArray[0] ^= 111;
        }
        return cArray;
    }

    private static String decodeString(final char[] vString) {
        final char[] decodeBuff = vString;
        final int strLen = decodeBuff.length;
        int i = 0;
        while (strLen > i) {
            char XoRMask = 111;
            // Mask is picked by position modulo 5; positions 4, 9 and so on keep the default 111.
            switch (i % 5) {
                case 0:
                    XoRMask = 22;
                    break;
                case 1:
                    XoRMask = 120;
                    break;
                case 2:
                    XoRMask = 38;
                    break;
                case 3:
                    XoRMask = 121;
                    break;
            }
            // Changes the array in place; it is the fresh copy returned by toCharArray in
            // toXorChars.
            decodeBuff[i] = (char) (decodeBuff[i] ^ XoRMask);
            i++;
        }
        return (new String(decodeBuff)).intern();
    }
}
