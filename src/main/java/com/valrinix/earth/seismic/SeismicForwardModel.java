/*
 * Sets up and runs a forward-model problem at one gather location. The constructor captures the
 * processor's primary and secondary angle arrays, the weights and a derived correction factor.
 * solve checks the input row counts against those angle counts, maps the original inline/crossline
 * into interpolation coordinates and returns null when no gather exists there. Otherwise it builds
 * a ForwardRun loaded with the wavelet and either returns that run directly or returns the runs
 * from execute. Exception and log text comes from the static encodedStrings table, filled at class
 * load.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;

import java.awt.geom.Point2D;

public class SeismicForwardModel {

   private final GatherProcessor processor;

   private final double weightA;
   private final double  weightB;

   private final int countA;
   private final int countB;
   private final double[] axisA;
   private final double[] axisB;

   private final double offset;
   private final double correction;

   private Mapping mapping;
   private final double[] weights;

   private static String[] encodedStrings = {decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};

   public SeismicForwardModel(GatherProcessor proc, AxisSpec corr, double depth, double velA, double velB, double r, boolean ef) {
    // Uses unit weights {1,1,1}.
    this(proc, corr, depth, velA, velB, r, ef, new double[]{1,1,1});
   }

    public SeismicForwardModel(GatherProcessor proc, Mapping mapping, double depth, double velA, double velB, double r, boolean ef, double[] weights) {
        this.processor = proc;
        this.mapping = mapping;
        this.offset = depth;
        this.weightA = velA;
        this.weightB = velB;
        // The correction is sqrt(0.1)^r, that is 0.1^(r/2): r=2 gives 0.1 and r=0 gives 1.
        this.correction = MathUtil.pow(Math.sqrt(0.1d), r);
        this.axisA = proc.getPrimaryAngles();
        this.axisB = proc.getSecondaryAngles();
        this.weights = weights;
        // The counts are fixed here, and solve validates its inputs against them.
        this.countA = axisA.length;
        this.countB = axisB.length;

        // Only a processor with no angles on either axis is rejected; one empty axis is allowed.
        if (countA == 0 && countB == 0) {
            throw new IllegalArgumentException(encodedStrings[0]);
        }

    }



    /**
     * inA must have countA rows and inB must have countB rows. The result is null when the mapped
     * point has no gather.
     */
    public ForwardRun[] solve(double[][] inA, double[][] inB, int iloOri, int xloOri, double[] wavelet, int[] scales) {
        if (inA.length != countA) {
            throw new IllegalArgumentException(encodedStrings[5] + inA.length + encodedStrings[3] + countA + "");
        }
        if (inB.length != countB) {
            throw new IllegalArgumentException(encodedStrings[4] + inB.length + encodedStrings[2] + countB + "");
        }
        double[][] normalizedA = NumArrays.copyDoubleMatrix(inA);
        double[][] normalizedB = NumArrays.copyDoubleMatrix(inB);

        // The mapped coordinates are narrowed to float before they are used for interpolation.
        Point2D point = mapping.transformPoint(iloOri, xloOri);
        float iloInterp = (float) point.getX();
        float xloInterp = (float) point.getY();

        // short circuit if we're out-of-range
        if (processor.interpolateGather(iloInterp, xloInterp, false) == null) {
            System.err.println(encodedStrings[1] + iloInterp + "" + xloInterp);
            return null;
        }

        // The velocity-derived values are passed with weightB before weightA, and depth goes in as
        // offset, so reordering these arguments changes the run.
        final ForwardRun problem = new ForwardRun(iloOri, xloOri, iloInterp, xloInterp, null, null,
                normalizedA,
                normalizedB,
                false, false,
                processor, weights,
                offset,
                weightB,
                weightA,
                correction,
                scales);
        problem.setValues(wavelet);

        ForwardRun[] results;

        // With exactly one scale, the built but unexecuted problem is returned on its own unless
        // Settings.verbose is true. In that case it falls through to execute.
        if (scales.length == 1) {
            results = new ForwardRun[] {problem};
            if (!Settings.verbose) {
                return results;
            }
        }

        results = problem.execute();

        // return the results
        return results;
    }




    /**
     * A one-character input gets one extra XOR before decodeString runs.
     */
    private static char[] prepareChars(String dataString) {
        char[] decodedChars = dataString.toCharArray();

        if (decodedChars.length == 1) {
            decodedChars[0] ^= (char) 50;
        }

        return decodedChars;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, working from the last
     * character back to the first. The result is interned.
     */
    private static String decodeString(char[] symbolArray) {
        int decoderLen;
        for(decoderLen = symbolArray.length; decoderLen > 0; --decoderLen) {
            char keyFrag = symbolArray[decoderLen - 1];
            //decode
            switch((decoderLen - 1) % 5) {
                case 0:
                    keyFrag ^= 44;
                    break;
                case 1:
                    keyFrag ^= 28;
                    break;
                case 2:
                    keyFrag ^= 89;
                    break;
                case 3:
                    keyFrag ^= 21;
                    break;
                default:
                    keyFrag ^= 50;
            }
            symbolArray[decoderLen - 1] = keyFrag;
        }

        return new String(symbolArray).intern();
    }
}
