/*
 * Cuts or pads a uniformly sampled curve to the window [start, end] while keeping its sample
 * interval. All arithmetic is done in the curve's sample-interval unit. The overlap of window and
 * curve is copied into a new array of round((end-start)/dt)+1 samples. Window positions outside
 * the curve repeat the nearest copied sample. The curve then gets start as its start delay and the
 * new array as its values.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.NumberFormatter2;

import java.util.Arrays;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class TimeWindow extends SignalOperator {
    private final Duration start;
    private final Duration end;

    private static String[] encodedStrings = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};

    public TimeWindow(Duration start, Duration end) {
        this.start = start;
        this.end = end;

        // Only missing bounds are rejected. If start is after end, outSize clamps to 0; for
        // example, start 10, end 5 and dt 1 give -4, clamped to 0.
        if (NumberFormatter2.isMissing(start) || NumberFormatter2.isMissing(end)) {
            throw new IllegalArgumentException(encodedStrings[1] + start + encodedStrings[2] + end + encodedStrings[0]);
        }
    }

    public Duration getStart() {
        return start;
    }

    public Duration getEnd() {
        return end;
    }

    @Override
    public UniformSampleCurve apply(UniformSampleCurve s) {
        double dt = s.getSampleInterval().getAmount();
        Unit su = s.getSampleInterval().getUnit();
        double e = end.to(su).getAmount();
        double s2 = start.to(su).getAmount();
        // For dt=4, start=100 and end=120 there are 6 output samples.
        int outSize = (int) Math.max(0L, Math.round((e - s2) / dt + 1.0));
        double[] x = new double[outSize];
        double sstart = s.getStartDelay().to(su).getAmount();
        // The overlap begins at the later of the curve's start delay and the window start, and
        // ends at the earlier of the last sample time and the window end.
        double oStart = sstart > s2 ? sstart : s2;
        double oend = s.getDisplayQuantity(s.getSize() - 1).to(su).getAmount();
        double oEnd = e < oend ? e : oend;
        int iStart = s.indexOf(Quantity.valueOf(oStart, su));
        // For a curve from 108 to 200 with the window above, oStart=108, oStartI=2 and takeSize=4,
        // so x[2..5] are copied and x[0..1] repeat x[2].
        int oStartI = (int) Math.round((oStart - s2) / dt);
        int takeSize = 1 + (int) Math.round((oEnd - oStart) / dt);
        // An index of -1 from indexOf, or a length of exactly -1, copies nothing.
        if (iStart == -1 || takeSize == -1) {
            iStart = 0;
            takeSize = 0;
        }

        try {
            // A copy that does not fit, including a negative length, throws before any sample
            // moves. The exception is logged, and x is left with zeros in the positions the copy
            // would have filled.
            System.arraycopy(s.getSamples(), iStart, x, oStartI, takeSize);
        } catch (ArrayIndexOutOfBoundsException ex) {
            LOGGER.warning(String.format(encodedStrings[5], oStart, iStart, sstart, oend, oEnd, takeSize, x.length, oStartI));
        }

        if (oStartI > 0) {
            if (oStartI < x.length) {
                // Leading positions before the copied block take the first copied sample.
                Arrays.fill(x, 0, oStartI, x[oStartI]);
            }
        }

        if (oStartI + takeSize < x.length) {
            // Trailing positions take the last copied sample, x[oStartI+takeSize-1].
            Arrays.fill(x, oStartI + takeSize, x.length, x[oStartI + takeSize - 1]);
        }

        // The same curve object is modified and returned.
        s.setStartDelay(start);
        s.setValues(x);
        return s;
    }

    @Override
    public String toString() {
        return encodedStrings[3] + start + encodedStrings[4] + end;
    }

    private static char[] prepareChars(String stringData) {
        char[] decoderChars = stringData.toCharArray();

        if (decoderChars.length == 1) {
            decoderChars[0] ^= (char) 62;
        }

        return decoderChars;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, from the last character
     * to the first, and the result is interned.
     */
    private static String decodeString(char[] symbols) {
        decode:
        {
            int codeLen = symbols.length;
            //decode
            while (true) {
                char keyFrag;
                if (codeLen <= 0) {
                    break decode;
                }
                keyFrag = symbols[codeLen - 1];
                switch ((codeLen - 1) % 5) {
                    case 0:
                        keyFrag ^= 'Y';
                        break;
                    case 1:
                        keyFrag ^= 'w';
                        break;
                    case 2:
                        keyFrag ^= 'k';
                        break;
                    case 3:
                        keyFrag ^= 'V';
                        break;
                    default:
                        keyFrag ^= '>';
                }
                symbols[codeLen - 1] = keyFrag;
                --codeLen;
            }
        }
        return new String(symbols).intern();
    }
}
