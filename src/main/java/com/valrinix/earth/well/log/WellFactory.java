/*
 * Builds sample Well objects in a chosen depth unit. The header gets a depth range, a 0.125 step,
 * a name, a null value and fixed curve-info entries. A depth column is then generated from the
 * range and step, and further curves are produced by mapping every depth through a
 * DoubleTransform. computeDepthSamples reads the range and step back from the header, so the
 * header must be set first. Each derived curve is linked to the primary depth curve and takes its
 * unit. Names and texts come from the encodedStrings table, which decode fills when the class is
 * initialised.
 */
package com.valrinix.earth.well.log;

import com.valrinix.earth.well.curve.CurveValue;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.identifiers.MnemonicRegistry;
import com.valrinix.util.DoubleTransform;
import com.valrinix.util.ToggleFlags;
import com.valrinix.util.serialisation.Memento;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class WellFactory {

    public WellFactory() {
    }

    public static Well createDefault() {
        // With no unit given, depths are in metres.
        return createDefault(SI.METER);
    }

    /**
     * Create a default well object with predefined log curve data
     * @param unit
     * @return
     */
    public static Well createDefault(Unit unit) {
        // A range of 5 to 500 in the given unit; with the 0.125 step set in createWell this gives
        // 3961 samples.
        return createWell(5, 500, unit);
    }

    public static Well createWell(int startDepth, int stopDepth, Unit unit) {
        Well well = new Well();
        LogHeader logHeader = well.getHeader();
        // The amounts stay in the given unit, and computeDepthSamples reads only getAmount, so
        // start, stop and step must all share one unit for the sample count to make sense.
        logHeader.setStartDepth((Length) Quantity.valueOf(startDepth, unit));
        logHeader.setStopDepth((Length) Quantity.valueOf(stopDepth, unit));
        logHeader.setStep((Length) Quantity.valueOf(0.125D, unit));
        logHeader.setName(encodedStrings[31]);
        logHeader.setNullValue(Double.valueOf(-999.25D));
        // Each call passes a one-element array; entries are keyed by mnemonic, so adding a
        // mnemonic again would overwrite its entry.
        logHeader.addCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[25]), "", encodedStrings[19], encodedStrings[30])
        });
        logHeader.addCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[18]), "", encodedStrings[34], encodedStrings[1])
        });
        logHeader.addCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[11]), "", encodedStrings[3], encodedStrings[7])
        });
        logHeader.addCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[35]), "", encodedStrings[26], encodedStrings[2])
        });
        // Unlike the other entries, this mnemonic is built directly from one table string used for
        // both arguments rather than looked up in MnemonicRegistry.
        logHeader.addExtraCurveInfos(new CurveValue[] {
            new CurveValue(new Mnemonic(encodedStrings[33], encodedStrings[33]), encodedStrings[28], encodedStrings[12], encodedStrings[22])
        });
        logHeader.addExtraCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[23]), "", encodedStrings[15], encodedStrings[4])
        });
        logHeader.addExtraCurveInfos(new CurveValue[] {
            new CurveValue(MnemonicRegistry.fromName(encodedStrings[5]), "", encodedStrings[8], encodedStrings[29])
        });
        // Must follow the header setters above, since the range and step are read back from the
        // header.
        double depthSamples[] = computeDepthSamples(well);
        LogCurve primaryCurve = createCurve(MnemonicRegistry.fromName(encodedStrings[24]), depthSamples, unit);
        // The primary curve is its own source; every derived curve below points at it.
        primaryCurve.setSourceCurve(primaryCurve);
        well.addCurve(primaryCurve);
        // Each derived array has one value per depth sample, in the same order, and takes the
        // primary curve's unit.
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[17]), applyTransform(depthSamples, ToggleFlags.identity), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[10]), applyTransform(depthSamples, ToggleFlags.inverse), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[6]), applyTransform(depthSamples, ToggleFlags.polynomial(1.0D, 1.0D, 0.0D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[9]), applyTransform(depthSamples, ToggleFlags.polynomial(1.0D, 1.0D, 1.0D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[21]), applyTransform(depthSamples, ToggleFlags.polynomial(1.0D, 1.0D, 3D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[27]), applyTransform(depthSamples, ToggleFlags.polynomial(1.0D, 0.5D, 0.0D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[20]), applyTransform(depthSamples, ToggleFlags.polynomial(0.20000000000000001D, 0.20000000000000001D, 1.0D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[16]), applyTransform(depthSamples, ToggleFlags.polynomial(0.20000000000000001D, 0.20000000000000001D, 2D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[32]), applyTransform(depthSamples, ToggleFlags.polynomial(0.20000000000000001D, 0.20000000000000001D, 3D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[14]), applyTransform(depthSamples, ToggleFlags.scale(500D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[13]), applyTransform(depthSamples, ToggleFlags.scale(250D)), primaryCurve));
        well.addCurve(createDerivedCurve(MnemonicRegistry.fromName(encodedStrings[0]), applyTransform(depthSamples, ToggleFlags.scale(2.5D)), primaryCurve));
        if (Well.loopFlag != 0) {
            Memento.counter++;
        }
        return well;
    }

    private static LogCurve createCurve(Mnemonic identifier, double depthSamples[], Unit unit) {
        // Builds a curve for the identifier and attaches the values and the unit;
        // createDerivedCurve adds the source link.
        LogCurve logCurve = new LogCurve(identifier);
        logCurve.setValues(depthSamples);
        logCurve.setUnit(unit);
        return logCurve;
    }

    private static LogCurve createDerivedCurve(Mnemonic identifier, double depthSamples[], LogCurve primaryCurve) {
        // The unit comes from the primary curve, so all derived curves share it.
        LogCurve logCurve = createCurve(identifier, depthSamples, primaryCurve.getUnit());
        logCurve.setSourceCurve(primaryCurve);
        return logCurve;
    }

    private static double[] applyTransform(double depthSamples[], DoubleTransform transform) {
        int i = 0;
        // The output has the same length as the input, and i advances once per sample, so values
        // line up position for position with the depths.
        double curveValues[] = new double[depthSamples.length];
        for (final double depthSample : depthSamples) {
            curveValues[i++] = transform.apply(depthSample);
            if (Well.loopFlag != 0)
                break;
        }

        return curveValues;
    }

    private static double[] computeDepthSamples(Well well) {
        double stepValues[];
        LogHeader logHeader = well.getHeader();
        double stopDepth = logHeader.getStopDepth().getAmount();
        double startDepth = logHeader.getStartDepth().getAmount();
        double step = logHeader.getStep().getAmount();
        // Adding 1 counts both end points, and ceil rounds a partial step up. With 5 to 500 and
        // step 0.125: 495 / 0.125 + 1 = 3961 samples, from 5 to 500. With 0 to 1 and step 0.3: 1 /
        // 0.3 + 1 ≈ 4.33, rounded up to 5 samples (0, 0.3, 0.6, 0.9, 1.2), so the last one can lie
        // past the stop depth.
        int nrSteps = (int) Math.ceil((stopDepth - startDepth) / step + 1.0D);
        stepValues = new double[nrSteps];
        int j = 0;
        do {
            // The loop ends once j reaches nrSteps, filling every slot of the array.
            if (j >= nrSteps)
                break;
            // Each depth is start plus j steps, computed from the index, so floating-point error
            // does not build up from sample to sample.
            stepValues[j] = startDepth + step * (double) j;
            j++;
            if (Well.loopFlag != 0)
                break;
        } while (true);
        return stepValues;
    }
    private static char[] toChars(String s){
        // Gives decode a mutable array that it rewrites in place.
        char[] chars = s.toCharArray();
        // Single-character strings get an extra XOR on their only character
        if(chars.length == 1){
            chars[0] ^= '$';
        }
        return chars;
    }
    private static String decode(char[] chars){
        int key;
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key pattern repeats every five characters; for example, index 7 uses the key for
        // remainder 2.
        for (int i = 0; i < chars.length; i++){
            int c = chars[i];
            switch(i % 5){
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        // intern returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
    /**
     * Filled by decode during class initialisation, before any createWell call can read it.
     * createWell uses each of the 36 entries as a header name, a mnemonic name or a curve-info
     * text.
     */
    private static String[] encodedStrings = {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars(""))
    };
}
