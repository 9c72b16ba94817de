package com.valrinix.util.math;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * A fitted function for data which is assumed to be positive; points that are
 * not strictly positive in both coordinates are left out of the fit.
 */
public class PositiveDataInterpolator extends AbstractFittedFunction {
    private static final Logger logger = Logger.getLogger(PositiveDataInterpolator.class.getName());

    PowerLawFit interpolator;
    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    /**
     * Constructs a power-law regression interpolator from positive data.
     *
     * @param samples data points as x,y pairs; points that are not strictly positive are
     *            discarded with a warning
     */
    public PositiveDataInterpolator(double[][] samples) {
        super(2);
        int loopFlag = AbstractFittedFunction.loopFlag;
        List filtered = new ArrayList();

        double[][] candidates = samples;
        int count = candidates.length;

        for (int i = 0; i < count; ++i) {
            double[] xy = candidates[i];
            if (xy[0] > 0.0D && xy[1] > 0.0D) {
                filtered.add(xy);
            }
            if (loopFlag != 0) {
                break;
            }
        }

        samples = candidates;
        if (filtered.size() < samples.length) {
            logger.warning(encodedStrings[6]);
            samples = (double[][]) filtered.toArray(new double[0][0]);
        }

        this.interpolator = new PowerLawFit(samples.length, false, samples);
        this.values = new double[] { this.interpolator.getScale(), this.interpolator.getExponent() };
        this.standardError = 2.1D * this.interpolator.standardError(samples);
    }

    /**
     * Evaluates the regression interpolation at the given x value.
     * @param params an array containing a single independent variable value
     * @return the predicted y value
     * @throws ArrayIndexOutOfBoundsException if the parameter array length doesn't match
     */
    @Override
    public double evaluate(double[] params) {
        if (params.length != values.length - 1)
            throw new ArrayIndexOutOfBoundsException(encodedStrings[2] + params.length + encodedStrings[0] + values.length + encodedStrings[1]);

        return this.interpolator.predict(params[0]);
    }

    /**
     * Returns a human-readable string of the fitted coefficients.
     * @return coefficients and standard error description
     */
    @Override
    public String getDescription() {
        return com.valrinix.util.NumberFormatter2.formatValueAuto(values[0]) + encodedStrings[4] + labels[0] + encodedStrings[5] + com.valrinix.util.NumberFormatter2.formatValueAuto(values[1]) + encodedStrings[3] + com.valrinix.util.NumberFormatter2.formatValueAuto(standardError);
    }

    /**
     * Formats this fit as a distribution description.
     * @param horizontalAxis the text formatted by the distribution
     * @param redLevel the text the distribution is created with
     * @return formatted distribution string
     */
    @Override
    public String translate(String horizontalAxis, String redLevel) {
        return Distribution.createShifted(redLevel, getParameters()[0], getParameters()[1], getNames()[0], getValue()).format(horizontalAxis);
    }

    private static char[] decodeChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 93);
        }
        return chars;
    }

    private static String decodeString(char[] input) {
        int len = input.length;
        char[] chars = input;

        for (int i = 0; (len = len) > i; ++i) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 93;
            }
            chars[i] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
