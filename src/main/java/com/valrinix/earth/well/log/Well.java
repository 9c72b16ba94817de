/*
 * Holds one well's log curves, its header and a map from mnemonics to curve info. Curves keep
 * their insertion order, and addCurve first removes any existing curve with the same exact
 * mnemonic text. The first curve added under either of two registry mnemonics becomes the primary
 * curve, unless one was already set. Lookups run from exact mnemonic matches to looser matching.
 * Most loops here honour the static loopFlag, so setting it limits them to the first curve.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.identifiers.MnemonicRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class Well {
    public static int guard;

    private final List curves;
    private LogCurve primaryCurve;
    private final LogHeader header;
    /**
     * Maps Mnemonic keys to CurveValue entries. It is filled only through putCurveInfo and the
     * copy constructor.
     */
    private Map curveInfos;
    private static final Logger LOGGER = Logger.getLogger(Well.class.getName());
    // Shared flag; when non-zero, loops stop after their first pass
    public static int loopFlag;

    public Well() {
        curves = new ArrayList();
        curveInfos = new HashMap();
        header = new LogHeader();
    }

    /**
     * Used by copy(). The result has the given header and no curves, primary or curve info.
     */
    private Well(LogHeader logHeader) {
        curves = new ArrayList();
        curveInfos = new HashMap();
        header = logHeader;
    }

    /**
     * Copies each curve and points every copy's source curve at the copied primary. Only the info
     * map itself is new; its CurveValue entries are shared with the original well.
     */
    public Well(Well well) {
        curves = new ArrayList();
        curveInfos = new HashMap();
        header = well.header.copy();
        // A provisional copy of the primary is made first, so the loop has a source curve to set.
        // If the primary is among the curves, its list copy replaces the provisional one.
        primaryCurve = new LogCurve(well.primaryCurve);
        primaryCurve.setSourceCurve(primaryCurve);
        for (LogCurve logCurve : (List<LogCurve>) well.curves) {
            LogCurve logcurveCopy = new LogCurve(logCurve);
            logcurveCopy.setSourceCurve(primaryCurve);
            curves.add(logcurveCopy);
            if (well.primaryCurve == logCurve)
                primaryCurve = logcurveCopy;
            if (loopFlag != 0)
                break;
        }

        if (primaryCurve == null)
            primaryCurve = new LogCurve(well.primaryCurve);
        // This second pass is needed because copies made before the primary's own copy was found
        // still point at the provisional copy.
        for (LogCurve logCurve : (List<LogCurve>) curves) {
            logCurve.setSourceCurve(primaryCurve);
            if (loopFlag != 0)
                break;
        }

        curveInfos.putAll(well.curveInfos);
    }

    /**
     * Unlike the copy constructor, this carries over only the header. The result has no curves, no
     * primary and no curve info.
     */
    public Well copy() {
        LogHeader copiedHeader = header.copy();
        return new Well(copiedHeader);
    }

    /**
     * A read-only view backed by the live list, so later adds and removes show through it.
     */
    public List getCurves() {
        return Collections.unmodifiableList(curves);
    }

    /**
     * A null curve is ignored. A curve whose mnemonic text matches an existing curve replaces it:
     * the old curve is removed and the new one is appended at the end, so the order changes.
     */
    public void addCurve(LogCurve logCurve) {
        if (logCurve == null)
            return;
        LogCurve duplicate = getCurveByMnemonic(logCurve.getMnemonic().getMnemonic());
        if (duplicate != null) {
            LOGGER.fine((new StringBuilder(encodedStrings[6])).append(logCurve.getMnemonic()).toString());
            removeCurve(duplicate);
        }
        // This only fills an empty primary. The first added curve that matches either registry
        // mnemonic wins, and later matches do not replace it.
        if (primaryCurve == null && (logCurve.getMnemonic().equals(MnemonicRegistry.fromName(encodedStrings[5])) || logCurve.getMnemonic().equals(MnemonicRegistry.fromName(encodedStrings[4]))))
            primaryCurve = logCurve;
        curves.add(logCurve);
    }

    public void setPrimaryCurve(LogCurve logCurve) {
        // The null check runs only when assertions are enabled.
        assert logCurve != null : encodedStrings[1];
        primaryCurve = logCurve;
    }

    /**
     * List.remove compares with equals and drops only the first match. curveInfos and primaryCurve
     * are left as they are.
     */
    public void removeCurve(LogCurve curve) {
        curves.remove(curve);
    }

    public LogCurve getPrimaryCurve() {
        assert primaryCurve != null : encodedStrings[0];
        return primaryCurve;
    }

    /**
     * Compares by reference, so a curve that is equal to the primary but not the same object stays
     * in the result.
     */
    public List getOtherCurves() {
        List logCurves = new ArrayList();
        for (LogCurve logCurve : (List<LogCurve>) curves) {
            if (logCurve != primaryCurve)
                logCurves.add(logCurve);
            if (loopFlag != 0)
                break;
        }
        return Collections.unmodifiableList(logCurves);
    }

    /**
     * Leaves out DerivedLogCurve instances, including instances of its subclasses.
     */
    public List getNonSpecialCurves() {
        List logCurves = new ArrayList();
        for (LogCurve logCurve : (List<LogCurve>) curves) {
            if (!(logCurve instanceof DerivedLogCurve))
                logCurves.add(logCurve);
            if (loopFlag != 0)
                break;
        }

        return Collections.unmodifiableList(logCurves);
    }

    @Override
    public String toString() {
        // The header name comes first, then, for each curve, its own text and its unit, joined by
        // separators from encodedStrings.
        StringBuilder depthLine = new StringBuilder();
        depthLine.append(header.getName()).append(encodedStrings[2]).append("").append("");
        for (LogCurve logCurve : (List<LogCurve>) curves) {
            depthLine.append(encodedStrings[3]).append(logCurve.toString()).append(encodedStrings[2]).append(logCurve.getUnit()).append("");
            if (loopFlag != 0)
                break;
        }
        return depthLine.toString();
    }

    public boolean hasCurve(Mnemonic identifier) {
        return null != getCurveByMnemonic(identifier.getMnemonic());
    }

    public boolean hasCurve(String mnemonic) {
        return null != getCurveByMnemonic(mnemonic);
    }

    public LogCurve getCurve(Mnemonic identifier) {
        return getCurveByMnemonic(identifier.getMnemonic());
    }

    /**
     * Exact, case-sensitive match on the mnemonic text; the first curve in insertion order wins. A
     * null argument returns null rather than throwing.
     */
    public LogCurve getCurveByMnemonic(String mnemonic) {
        if (mnemonic == null)
            return null;
        for (LogCurve curve : (List<LogCurve>) getCurves()) {
            if (mnemonic.equals(curve.getMnemonic().getMnemonic())) {
                LogCurve logCurve = curve;
                return logCurve;
            }
            if (loopFlag != 0)
                break;
        }

        return null;
    }

    /**
     * After an exact search fails, each curve in turn is tested three ways: equality ignoring
     * case, equality with spaces removed from both, then whether the curve's mnemonic contains the
     * argument. For the argument GR, a curve named gr matches by case, G R matches by spaces and
     * SGR matches by containment. All three tests run on one curve before the next, so an earlier
     * curve that merely contains the text beats a later one that equals it ignoring case.
     */
    public LogCurve findCurve(String mnemonic) {
        if (mnemonic == null)
            return null;
        LogCurve curve = getCurveByMnemonic(mnemonic);
        if (curve != null)
            return curve;
        for (LogCurve logCurve : (List<LogCurve>) getCurves()) {
            String identifier = logCurve.getMnemonic().getMnemonic();
            if (mnemonic.equalsIgnoreCase(identifier))
                return logCurve;
            String stripped = StringUtils.remove(identifier, " ");
            String toTest = StringUtils.remove(mnemonic, " ");
            if (stripped.equals(toTest))
                return logCurve;
            if (identifier.contains(mnemonic))
                return logCurve;
            if (loopFlag != 0)
                break;
        }

        return null;
    }

    /**
     * Repeats the exact lookup until nothing is found, so every curve with that mnemonic is
     * removed, not just the first.
     */
    public void removeCurves(Mnemonic identifier) {
        LogCurve logCurve;
        while ((logCurve = getCurve(identifier)) != null){
            removeCurve(logCurve);
            if (loopFlag != 0)
                break;
        }
    }

    public LogHeader getHeader() {
        return header;
    }

    /**
     * A second put with an equal key replaces the earlier info.
     */
    public void putCurveInfo(Mnemonic identifier, CurveValue info) {
        curveInfos.put(identifier, info);
    }

    public CurveValue getCurveInfo(Mnemonic key) {
        return (CurveValue) curveInfos.get(key);
    }

    /**
     * Returns a new set, so changes to it do not affect the stored info.
     */
    public Set getIdentifiers() {
        return new HashSet(curveInfos.keySet());
    }

    /**
     * The array order is the preference order. Each name is tried with exact matching only, unlike
     * findFirstCurve.
     */
    public LogCurve getFirstCurveByMnemonic(String mnemonic[]) {
        String as[] = mnemonic;
        int length = as.length;
        for (int i = 0; i < length; i++) {
            String mnem = as[i];
            LogCurve curve = getCurveByMnemonic(mnem);
            if (curve != null)
                return curve;
            if (loopFlag != 0)
                break;
        }

        return null;
    }

    /**
     * 
     * @param mnemonics Listed by preferenced order
     * @return The first searchable curve, maybe null if no available
     */
    public LogCurve findFirstCurve(String mnemonics[]) {
        // Each name goes through all of findCurve's looser tests before the next name is tried, so
        // a loose match on an early name beats an exact match on a later one.
        String as[] = mnemonics;
        int length = as.length;
        for (int i = 0; i < length; i++) {
            String mnem = as[i];
            LogCurve curve = findCurve(mnem);
            if (curve != null)
                return curve;
            if (loopFlag != 0)
                break;
        }

        return null;
    }
    private static char[] toChars(String s){
        char[] chars = s.toCharArray();
        // Single-character strings get an extra XOR on their only character
        if(chars.length == 1){
            chars[0] ^= 'g';
        }
        return chars;
    }
    /**
     * XORs each character with a key chosen by its index modulo five and interns the result.
     * encodedStrings below is built this way once, when the class loads.
     */
    private static String decode(char[] chars){
        int key;
        for (int i = 0; i < chars.length; i++){
            int c = chars[i];
            switch(i % 5){
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 10;
                    break;
                case 4:
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
    private static String[] encodedStrings = {
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };
}
