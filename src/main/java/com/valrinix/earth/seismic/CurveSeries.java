/*
 * Groups a non-empty list of curves that share one unit and precomputes ranges over them. The
 * constructor checks each curve's unit and widens a value range from each curve's first and last
 * display quantity and an axis range from its axis. For curves that also implement Flags, it
 * merges their trace domains into a sub-range through accumulateDomain. Later getters answer from
 * these stored ranges or from the first curve; only name, format and extras can change after
 * construction.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;

import java.util.Collections;
import java.util.List;

import org.jscience.physics.units.Unit;

public class CurveSeries {

    private String name;
    private final Range2 range;
    private final Range2 axisRange;
    private final List curves;
    private List extras;
    private Unit commonUnit;
    private Range2 cachedRange;
    private MinMaxRange accumulator;

    /**
     * Messages for the constructor's checks: index 0 for a null or empty list, index 1 for a unit
     * mismatch.
     */
    private static String[] encodedStrings = {decodeString(prepareChars("")), decodeString(prepareChars(""))};

    private TraceFormat format = TraceFormat.Offset;

    public CurveSeries(String name, List list) {
        // Read once; when nonzero the loop stops after the first curve, so every range reflects
        // that curve alone.
        int k = Flags.flag;
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException(encodedStrings[0]);
        }

        this.name = name;
        // A read-only view over the caller's list, not a copy, so later changes to that list still
        // show through here.
        this.curves = Collections.unmodifiableList(list);
        this.commonUnit = ((Curve) list.get(0)).getUnit();
        MinMaxRange rangeAcc = new MinMaxRange();
        MinMaxRange axisAcc = new MinMaxRange();

        for (Object item : list) {
            Curve curve = (Curve) item;

            // Units are compared by reference, so an equal but distinct Unit instance is rejected.
            if (this.commonUnit != curve.getUnit()) {
                throw new IllegalArgumentException(encodedStrings[1]);
            }

            // Only the first and last samples widen the value range; interior samples lying
            // outside them are not counted.
            rangeAcc.addValue(curve.getDisplayQuantity(0));
            rangeAcc.addValue(curve.getDisplayQuantity(curve.getSize() - 1));
            axisAcc.addRange(curve.getAxis());

            if (curve instanceof Flags) {
                this.accumulateDomain((Flags) curve);
            }
            if (k != 0) {
                break;
            }
        }

        this.range = rangeAcc.toRange();
        this.axisRange = axisAcc.toRange();
    }

    /**
     * Skips traces without a domain; the accumulator is created on first use and cachedRange is
     * refreshed after each merge, so it stays null until some Flags curve supplies a domain.
     */
    protected void accumulateDomain(Flags tr) {
        if (tr.getTrace() != null && tr.getTrace().getDomain() != null) {
            if (this.accumulator == null) {
                this.accumulator = new MinMaxRange();
            }

            this.accumulator.addRange(tr.getTrace().getDomain());
            this.cachedRange = this.accumulator.toRange();
        }
    }

    public CurveSeries(List curves) {
        this(null, curves);
    }

    public List getCurves() {
        return this.curves;
    }

    public int size() {
        return this.curves.size();
    }

    public boolean holdsUniformSamples() {
        // Only the first curve is checked; the constructor guarantees that it exists.
        return this.curves.get(0) instanceof UniformSampleCurve;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Range2 getSubRange() {
        // Null when no curve contributed a trace domain.
        return this.cachedRange;
    }

    public TraceFormat getFormat() {
        return this.format;
    }

    public void setFormat(TraceFormat f) {
        this.format = f;
    }

    public Range2 getRange() {
        return this.range;
    }

    public Range2 getAxisRange() {
        return this.axisRange;
    }

    public void setExtras(List extras) {
        this.extras = extras;
    }

    public List getExtras() {
        return this.extras;
    }

    public Unit getDisplayUnit() {
        // Taken from the first curve only; the display units of the other curves are not
        // consulted.
        return ((Curve) this.curves.get(0)).getDisplayUnit();
    }

    public Unit getCommonUnit() {
        return this.commonUnit;
    }

    private static char[] prepareChars(String dataString) {
        char[] decodedChars = dataString.toCharArray();

        if (decodedChars.length == 1) {
            // Only a one-character input gets this extra XOR.
            decodedChars[0] ^= ' ';
        }

        return decodedChars;
    }

    private static String decodeString(char[] codeChars) {
        // Walks the array from its last character to its first, XORing each with a mask chosen by
        // its index mod 5, then interns the result.
        decode:
        {
            int codeLen = codeChars.length;
            //decode
            while (true) {
                char keyFrag;
                if (codeLen <= 0) {
                    break decode;
                }
                keyFrag = codeChars[codeLen - 1];
                switch ((codeLen - 1) % 5) {
                    case 0:
                        keyFrag ^= 14;
                        break;
                    case 1:
                        keyFrag ^= 60;
                        break;
                    case 2:
                        keyFrag ^= 94;
                        break;
                    case 3:
                        keyFrag ^= 32 ^ 22;
                        break;
                    default:
                        keyFrag ^= 32;
                }
                codeChars[codeLen - 1] = keyFrag;
                --codeLen;
            }
        }
        return new String(codeChars).intern();
    }
}
