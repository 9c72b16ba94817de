package com.valrinix.earth.seismic;

import java.util.logging.Logger;

/**
 * The SignalOperator abstract class is the base of operators that transform a
 * uniformly sampled curve into another one.
 */
public abstract class SignalOperator {

    public static final Logger LOGGER = Logger.getLogger(SignalOperator.class.getName());
    
    protected SignalOperator() {
    }
    
    private static String[] encodedStrings = new String[] { decodeString(prepareChars("")),
        decodeString(prepareChars("")), decodeString(prepareChars("")) };
    
    /**
     * Not supported.
     *
     * @param uniform
     *         the curve the operator would be based on
     * @return never returns normally
     * @throws UnsupportedOperationException
     *         always
     */
    public static SignalOperator ofDistribution(UniformSampleCurve uniform) {
        throw new UnsupportedOperationException(encodedStrings[1]);
    }
    
    
    public static SignalOperator identity()  {
        return new IntegrationFilter(true);
    }

    /**
     * Not supported.
     *
     * @param value
     *         the scalar the operator would be based on
     * @return never returns normally
     * @throws UnsupportedOperationException
     *         always
     */
    public static SignalOperator ofScalar(double value) {
        throw new UnsupportedOperationException(encodedStrings[0]);
    }
    
    public static SignalOperator fromDistribution(UniformSampleCurve curve)  {
        return new Cropper(curve);
    }
    
    /**
     * Not supported.
     *
     * @param curve
     *         the curve the operator would be based on
     * @param sigma
     *         the width parameter
     * @param range
     *         the range parameter
     * @param points
     *         the number of points
     * @return never returns normally
     * @throws UnsupportedOperationException
     *         always
     */
    public static SignalOperator ofRange(UniformSampleCurve curve, double sigma, double range, double points) {
        throw new UnsupportedOperationException(encodedStrings[2]);
    }
    
    /**
     * Creates a new {@link NegatingTransform} operator.
     *
     * @return the new operator
     */
    public static SignalOperator zero() {
        return new NegatingTransform();
    }
    
    /**
     * Applies this operator to the given curve.
     *
     * @param operand
     *         the curve to transform
     * @return the transformed curve
     */
    public abstract UniformSampleCurve apply(UniformSampleCurve operand);

    /**
     * Converts an obfuscated string to characters, applying the extra XOR step
     * used for short strings.
     */
    private static char[] prepareChars(String string) {
        char[] charz = string.toCharArray();
        if (charz.length == 1) {
            charz[0] ^= 0x53;
        }
        return charz;
    }

    /**
     * Decodes an obfuscated string with a five-character XOR key.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char x;
            switch (i % 5) {
            case 0:
                x = 92;
                break;
            case 1:
                x = 70;
                break;
            case 2:
                x = 31;
                break;
            case 3:
                x = 24;
                break;
            default:
                x = 83;
            }
            chars[i] = (char) (chars[i] ^ x);
        }
        return new String(chars).intern();
    }
    
}
