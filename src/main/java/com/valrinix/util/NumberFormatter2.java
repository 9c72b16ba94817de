/*
 * Central static helper for JScience units and quantities: unit parsing, unit lists, missing-value
 * checks and number formatting. Class loading builds an indexed message table, initializes
 * JScience, fills an ignore list and an ordered list of regex aliases, and these drive
 * parseUnitOrFallback, which tries several lookups in turn and falls back to Unit.ONE. lookupUnit
 * caches parsed units in unitCache, which also serves as the lock for the lazily sorted unit list
 * that clearCaches resets before firing unitsChanged. Values equal to NaN or -999.25 count as
 * missing, and the formatters return EMPTY for them.
 */
package com.valrinix.util;

import com.valrinix.util.math.units.CrossLine;
import com.valrinix.util.math.units.InLine;
import com.valrinix.util.math.units.PorosityRatio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.jscience.JScience;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Provides utilities for unit-aware quantities, unit parsing, unit registration
 * and number formatting based on measurement units.
 */
public class NumberFormatter2 {
    /**
     * Returned by the formatters in place of a number whenever the amount is NaN or, for the auto
     * formatters, missing.
     */
    public static final String EMPTY = xorDecode(xorEncode(""));

    private static String[] strings;
    static {
        // Entries are read by fixed index further down (format patterns, log prefixes, the
        // decimal-separator pair), so reordering this table changes which text each method uses.
        String[] strings = new String[13];
        strings[0] = xorDecode(xorEncode(""));
        strings[1] = xorDecode(xorEncode(""));
        strings[2] = xorDecode(xorEncode(""));
        strings[3] = xorDecode(xorEncode(""));
        strings[4] = xorDecode(xorEncode(""));
        strings[5] = xorDecode(xorEncode(""));
        strings[6] = xorDecode(xorEncode(""));
        strings[7] = xorDecode(xorEncode(""));
        strings[8] = xorDecode(xorEncode(""));
        strings[9] = xorDecode(xorEncode(""));
        strings[10] = xorDecode(xorEncode(""));
        strings[11] = xorDecode(xorEncode(""));
        strings[12] = xorDecode(xorEncode(""));
        NumberFormatter2.strings = strings;
    }

    /**
     * Has no upstream sources; it fires only when clearCaches runs.
     */
    public static final ChainedObservable unitsChanged = new ChainedObservable(xorDecode(xorEncode("")), new ChangeSource[0]);

    public static Unit millisecond = SI.MILLI(SI.SECOND);
    public static Unit microsecond = SI.MICRO(SI.SECOND);
    private static Unit centimeter = SI.CENTI(SI.METER);
    /**
     * Built from the centimetre unit above, so density is grams per cubic centimetre.
     */
    public static Unit density = SI.GRAM.divide(centimeter.pow(3));

    private static final Logger logger = Logger.getLogger(NumberFormatter2.class.getName());
    /**
     * Names parseUnitOrFallback maps straight to Unit.ONE; each input is checked both as given and
     * upper-cased.
     */
    private static List ignoredNames = new ArrayList();
    /**
     * Ordered RegexReplacer pairs; parseUnitOrFallback both compares the raw name with each pair's
     * source exactly and feeds the running result through every pair in turn.
     */
    private static List aliases = new ArrayList();
    /**
     * Filled only by registerUnit and looked up with the alias-rewritten name, not the raw one.
     */
    private static Map customUnits = new HashMap();

    /**
     * Remembers names already reported as unparseable so each one is logged once; clearCaches does
     * not empty it.
     */
    private static final Set unknownUnits = new HashSet();

    /**
     * Built lazily by getAllUnits and set back to null by clearCaches; unitCache doubles as the
     * lock for both.
     */
    private static Vector sortedUnits;
    private static Map unitCache = new HashMap();

    static {
        JScience.initialize();
    }

    static {
        // A missing class here is only logged at info level; class initialization goes on either
        // way.
        try {
            Class.forName(xorDecode(xorEncode("")));
        } catch (ClassNotFoundException e) {
            logger.info(xorDecode(xorEncode("")));
        }
    }

    static {
        // The returned units are discarded; only the parse calls themselves matter here.
        Unit.valueOf(xorDecode(xorEncode("")));
        Unit.valueOf(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
        ignoredNames.add(xorDecode(xorEncode("")));
    }

    static {
        // Order matters: each replacer works on the text left by the previous one, so moving an
        // entry can change what later patterns match.
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer("", xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer("", ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer("", ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer("", ""));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), xorDecode(xorEncode(""))));
        aliases.add(new RegexReplacer(xorDecode(xorEncode("")), ""));
    }

    /**
     * The absolute error is wrapped as a quantity in the unit's base units and converted back, so
     * for a centimetre quantity a raw error of 0.01 comes out as 1.0.
     */
    public static double absoluteErrorIn(Quantity quantity) {
        return Quantity.valueOf(quantity.getAbsoluteError(), quantity.getUnit().getBaseUnits()).to(quantity.getUnit()).getAmount();
    }

    /**
     * A second registration under the same key replaces the first; the key has to match the name
     * after alias rewriting.
     */
    public static void registerUnit(String decodedString, Unit parseUnit) {
        customUnits.put(decodedString, parseUnit);
    }

    /**
     * Checked once without the lock and again inside it; the list is sorted in a local vector and
     * assigned only when complete. The same Vector is returned on every call until clearCaches, so
     * callers share it.
     */
    public static Vector getAllUnits() {
        if (sortedUnits == null) {
            synchronized (unitCache) {
                if (sortedUnits == null) {
                    Vector sortedUnits1 = new Vector(Unit.getInstances());
                    Collections.sort(sortedUnits1, new UnitComparator());
                    sortedUnits = sortedUnits1;
                }
            }
        }
        return sortedUnits;
    }

    public static Vector getCompatibleUnits(Quantity quantity) {
        return findCompatibleUnits(quantity.getUnit());
    }

    /**
     * A null unit, or a unit compatible with Unit.ONE, lets every known unit through; otherwise a
     * candidate must be compatible with unit and also pass the name-prefix test.
     */
    public static Vector findCompatibleUnits(Unit unit) {
        Vector units = new Vector();
        // Filter known units depending on what's in the field
        for (Object o : getAllUnits()) {
            Unit unit1 = (Unit) o;

            if (unit == null || (((unit1.isCompatible(unit) && !unit1.toString().startsWith(""))) || unit.isCompatible(Unit.ONE))) {
                units.add(unit1);
            }
        }
        return units;
    }

    public static Unit parseUnit(String name) {
        // Raw-name lookup comes last here, after aliases and custom units.
        return parseUnitOrFallback(name, false);
    }

    /**
     * Order of attempts: blank or ignored name gives Unit.ONE; raw name if tryExplicitFirst; an
     * alias whose source equals the raw name exactly; custom units and then the parser with the
     * fully rewritten name; raw name last when not tried first. Failures that throw
     * IllegalArgumentException move on to the next step, and when all fail the name is logged once
     * and Unit.ONE is returned. The ignore check uses the untrimmed name, so padded spaces keep a
     * name from matching.
     */
    public static Unit parseUnitOrFallback(String name, boolean tryExplicitFirst) {
        if (StringUtils.isEmpty(name) || (StringUtils.isEmpty(name.trim())) || ignoredNames.contains(name) || ignoredNames.contains(name.toUpperCase())) {
            return Unit.ONE;
        }
        if (tryExplicitFirst) {
            try {
                return lookupUnit(name);
            } catch (IllegalArgumentException e) {
            }
        }

        String replaced = name;
        for (Object o : aliases) {
            RegexReplacer pair = (RegexReplacer) o;
            // The exact-match test uses the original name, not the partly rewritten one, so only
            // whole-name aliases take this shortcut.
            if (name.equals(pair.from)) {
                try {
                    return lookupUnit(pair.to);
                } catch (IllegalArgumentException e) {
                }
            }
            // Runs even when the shortcut above failed, so the rewrite chain always covers every
            // alias.
            replaced = pair.replaceIn(replaced);
        }
        if (customUnits.containsKey(replaced)) {
            return (Unit) customUnits.get(replaced);
        }
        try {
            // Only here is ConversionException also caught, so a rewritten name that parses but
            // cannot be converted still falls through.
            return lookupUnit(replaced);
        } catch (IllegalArgumentException e) {
        } catch (ConversionException e) {
        }
        // Skipped when the raw name was already tried first, to avoid a second identical lookup.
        if (!tryExplicitFirst) {
            try {
                return lookupUnit(name);
            } catch (IllegalArgumentException e) {
            }
        }
        // Couldn't find
        if (unknownUnits.add(name)) {
            logger.warning(strings[8] + name);
        }
        return Unit.ONE;
    }

    /**
     * Successful parses are cached by their exact input string; a unit whose toBaseUnits is null
     * is logged, not cached and rejected with IllegalArgumentException, so the same string is
     * parsed and rejected again next time. Parse errors from Unit.valueOf propagate to the caller.
     */
    private static Unit lookupUnit(String s) {
        if (!unitCache.containsKey(s)) {
            synchronized (unitCache) {
                // Another thread could have updated it in the meantime 
                // so we check again
                if (!unitCache.containsKey(s)) {
                    Unit potentiallyChainedUnit = Unit.valueOf(s);
                    if (potentiallyChainedUnit.toBaseUnits() == null) {
                        // FIXME handle or log this exception properly.
                        logger.warning(strings[3] + potentiallyChainedUnit);
                        throw new IllegalArgumentException(strings[4]);
                    }
                    unitCache.put(s, potentiallyChainedUnit);
                }
            }
        }
        return (Unit) unitCache.get(s);
    }

    /**
     * Any single value above 40 selects milliseconds; e.g. a column of 0.5, 1.2 and 2400 gives ms,
     * while 0.5 and 1.2, or an empty column, give seconds. NaN never exceeds 40.
     */
    public static Unit chooseTimeUnit(com.valrinix.util.fileio.DoubleTable timeDepthTable, com.valrinix.util.fileio.MeasurementType timeType) {
        for (double d : timeDepthTable.column(timeType)) {
            if (d > 40)
                return SI.MILLI(SI.SECOND);
        }
        return SI.SECOND;
    }

    public static Quantity quantityOf(double n, Unit unit) {
        // A -999.25 input becomes a NaN quantity, so later missing checks and formatters treat it
        // as blank.
        return quantityOrDefault(n, Double.NaN, unit);
    }

    public static Quantity quantityOrDefault(double value, double defaultValue, Unit unit) {
        // Only the exact value -999.25 is replaced; NaN and every other number pass through
        // unchanged.
        if (value == -999.25) {
            return Quantity.valueOf(defaultValue, unit);
        }
        return Quantity.valueOf(value, unit);
    }

    public static boolean isMissing(double d) {
        // Both conventions count as missing, so code may see either form.
        return Double.isNaN(d) || d == -999.25;
    }

    public static boolean isMissing(Quantity value) {
        // A null quantity counts as missing, so formatAuto accepts null.
        if (value == null) {
            return true;
        }
        return isMissing(value.getAmount());
    }

    public static String formatAmount(Quantity q, int decimals) {
        return formatAmount(q.getAmount(), decimals);
    }

    /**
     * The decimal count is spliced into the format pattern; with 2 decimals, 3.14159 is rendered
     * to two places.
     */
    public static String formatAmount(double amount, int decimals) {
        if (Double.isNaN(amount)) // In case of NaN, use a replacement so that we don't get a null or something
            return EMPTY;
        else
            return String.format(strings[6] + decimals + "", amount);
    }

    /**
     * Only NaN yields EMPTY here; a -999.25 amount is formatted like any number, unlike
     * formatAuto. A null quantity throws NullPointerException.
     */
    public static String formatWithUnit(Quantity q, int decimalPlaces) {
        if (Double.isNaN(q.getAmount()))
            return EMPTY;
        return String.format(strings[0], formatAmount(q, decimalPlaces), q.getUnit());
    }

    public static String formatWithError(Quantity quantity, int decimalPlaces) {
        if (Double.isNaN(quantity.getAmount()))
            return EMPTY;
        // Amount and absolute error are both formatted to the same number of decimal places before
        // joining with the unit.
        return String.format(strings[9], formatAmount(quantity, decimalPlaces), formatAmount(quantity.getAbsoluteError(), decimalPlaces), quantity.getUnit());
    }

    public static String formatWithWidth(Quantity quantity, int width, int decimalPlaces) {
        if (Double.isNaN(quantity.getAmount()))
            return EMPTY;
        // The field width in the pattern is width minus 3; e.g. width 12 with 2 decimals puts 9
        // and 2 into the pattern.
        return String.format("" + (width - 3) + "" + decimalPlaces + strings[10], quantity.getAmount(), quantity.getUnit());
    }

    public static String formatAuto(Quantity quantity) {
        if (isMissing(quantity)) {
            return EMPTY;
        }
        // Any missing form (null, NaN or -999.25) gives EMPTY; otherwise the auto-precision amount
        // is joined with the unit.
        return String.format(strings[0], formatAutoPrecision(quantity), quantity.getUnit());
    }

    public static String formatAutoPrecision(Quantity quantity) {
        if (isMissing(quantity)) {
            return EMPTY;
        }
        double amount = quantity.getAmount();
        int decimals = decimalPlaces(amount);
        // A negative decimal count from decimalPlaces selects the fallback pattern instead of a
        // fixed number of places.
        if (decimals >= 0)
            return formatAmount(quantity, decimals);
        else
            return String.format(strings[5], quantity.getAmount());
    }

    public static String formatValueAuto(double x) {
        if (Double.isNaN(x))
            return EMPTY;
        // Decimals are counted on the absolute value so sign does not change precision, but the
        // signed value is what gets formatted.
        int decimals = decimalPlaces(Math.abs(x));
        if (decimals >= 0)
            return formatAmount(x, decimals);
        else
            return String.format(strings[5], x);
    }

    public static String formatValueOrBlank(double x) {
        // Same as formatValueAuto except for the value returned on NaN.
        if (Double.isNaN(x))
            return "";
        int decimals = decimalPlaces(Math.abs(x));
        if (decimals >= 0)
            return formatAmount(x, decimals);
        else
            return String.format(strings[5], x);
    }

    public static int decimalPlaces(double amount) {
        return TextFormats.significantDecimals(amount);
    }

    /**
     * The quantity is converted to unit first, so the precision depends on the converted amount.
     * There is no NaN check, and a count of zero or less uses the second pattern rather than the
     * fixed-decimals one.
     */
    public static String formatInUnit(Quantity quantity, Unit unit) {
        Quantity q = quantity.to(unit);
        double amount = q.getAmount();
        int decimals = decimalPlaces(Math.abs(amount));
        if (decimals > 0) {
            return String.format(strings[6] + decimals + "", amount);
        } else {
            return String.format(strings[7], amount);
        }
    }

    public static Velocity metersPerSecond(double d) {
        return (Velocity) Quantity.valueOf(d, SI.METER_PER_SECOND);
    }

    public static boolean isAllowedUnit(Unit unit) {
        // Foot is the only unit rejected; every other unit, null included, is allowed.
        return !NonSI.FOOT.equals(unit);
    }

    public static Quantity copyQuantity(Quantity q) {
        return Quantity.valueOf(q.getAmount(), q.getUnit());
    }

    /**
     * Nulls are skipped; a null, empty or all-null array gives null. Strict less-than keeps the
     * earliest of equal values: for {null, 5 m, 3 m, 3 m} the first 3 m is returned.
     */
    public static Quantity minimum(Quantity[] quantities) {
        if (quantities == null || quantities.length == 0)
            return null;
        Quantity min = (Quantity) firstNonNull(quantities);
        if (min == null) { // All values are null
            return null;
        }
        for (Quantity q : quantities) {
            if (q != null && q.isLessThan(min)) {
                min = q;
            }
        }
        return min;
    }

    public static Quantity maximum(Quantity[] quantities) {
        if (quantities == null || quantities.length == 0)
            return null;
        Quantity max = (Quantity) firstNonNull(quantities);
        if (max == null) { // All values are null
            return null;
        }
        for (Quantity q : quantities) {
            // Strict greater-than, so the first of several equal maxima is kept.
            if (q != null && q.isGreaterThan(max)) {
                max = q;
            }
        }
        return max;
    }

    /**
     * Returns null when every element is null or the array is empty; callers use that to detect an
     * all-null input.
     */
    private static Object firstNonNull(Object[] objects) {
        Object first = null;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                first = objects[i];
                break;
            }
        }
        return first;
    }

    /**
     * Reading a static field of each custom unit class forces that class to initialize, so its
     * units are registered before any parsing.
     */
    public static void initialize() {
        // Touch the custom unit classes so that their static units are initialised
        Unit ignore = InLine.meterAlias;
        ignore = CrossLine.unit;
        ignore = PorosityRatio.ratioUnit;
        JScience.initialize();

    }

    /**
     * One string per input in the same order, each via formatAuto, so null or missing quantities
     * become EMPTY.
     */
    public static String[] formatAll(Quantity... quantities) {
        String[] strings = new String[quantities.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = formatAuto(quantities[i]);
        }
        return strings;
    }

    /**
     * Writes to standard output only; nothing is returned or stored.
     */
    public static void printSample(String[] args) {
        Unit degC = SI.CELSIUS;
        System.out.println(degC.divide(SI.METER));
        Unit unit = parseUnit(strings[11]);
        System.out.printf(strings[12], unit);
    }

    public static String fixDecimalSeparator(String original) {
        String replacement = strings[1];
        // Regex replacement of the first match only; any later match is left as it was.
        return original.replaceFirst(strings[2], replacement);
    }

    /**
     * Parses the text as given first and only then with the decimal separator rewritten. If both
     * fail, the first exception is rethrown, so the error describes the caller's own input; other
     * exception types pass straight out.
     */
    public static Quantity parseQuantity(String quantity) {
        Quantity converted;
        try {
            converted = Quantity.valueOf(quantity);
        } catch (IllegalArgumentException e) {
            try {
                converted = Quantity.valueOf(fixDecimalSeparator(quantity));
            } catch (IllegalArgumentException g) {
                // Throw the original one
                throw e;
            }
        }
        return converted;
    }

    /**
     * Only the sorted list is reset, under the same lock getAllUnits uses; cached parses and the
     * unknown-name set stay. Listeners are notified after the reset, so a getAllUnits call from a
     * listener builds a fresh list.
     */
    public static void clearCaches() {
        synchronized (unitCache) {
            sortedUnits = null;
        }
        unitsChanged.fireStateChanged();
    }

    /**
     * A one-character input is altered before decoding; any other length is only copied to a char
     * array.
     */
    private static char[] xorEncode(String str) {
        char[] ss = str.toCharArray();
        if (ss.length == 1) {
            ss[0] ^= 17;
        }
        return ss;
    }

    // Decodes the obfuscated string constants with a repeating five-key XOR
    private static String xorDecode(char[] ss) {
        for (int i = 0, len = ss.length; i < len; i++) {
            ss[i] ^= (i % 5 == 0) ? 61 : (i % 5 == 1) ? 36 : (i % 5 == 2) ? 63 : (i % 5 == 3) ? 114 : 17;
        }
        // Each decoded string is interned, so equal constants share one String instance.
        return new String(ss).intern();
    }
}
