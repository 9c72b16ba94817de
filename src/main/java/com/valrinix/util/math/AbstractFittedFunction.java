/*
 * Stores a fitted function's parameters, labels and standard error for subclasses, which fill
 * these fields in their constructors or through the setters and supply evaluate and
 * getDescription. interpolate combines the two by widening evaluate(point) by the standard error.
 * The static factories check the data shape, then build a PolynomialModel, PolynomialFit or
 * PositiveDataInterpolator, and create chooses among them by FunctionKind.
 */
package com.valrinix.util.math;

import java.util.logging.Logger;

/**
 * Base class for fitted curves with standard error tracking and parameter access.
 */
public abstract class AbstractFittedFunction implements Evaluable {
    private static final Logger logger = Logger.getLogger(AbstractFittedFunction.class.getName());
    /** Loop switch; its default (0) selects the full processing. */
    static int loopFlag;
    /** Computed parameter values. */
    double[] values;
    /** Parameter labels. */
    String[] labels;
    /** Standard error value. */
    double standardError;
    public static int count;

    /**
     * Allocates a zeroed parameter array of the given length; getDimension reports that length
     * until setValues or a subclass replaces the array.
     */
    public AbstractFittedFunction(int size) {
        values = new double[size];
    }

     @Override
    public int getDimension() {
        return this.values.length;
    }

    protected void setValues(double[] values) {
        this.values = values;
    }

    protected void setStandardError(double standardError) {
        this.standardError = standardError;
    }

    /**
     * Returns the live array rather than a copy, so a caller's writes change this model.
     */
    @Override
    public double[] getParameters() {
        return values;
    }

    @Override
    public double getValue() {
        return this.standardError;
    }

    /**
     * Returns the band evaluate(point) ± standardError × confidence; for example, a value of 10
     * with standard error 2 and confidence 1.5 gives {7, 13}, and a negative confidence swaps the
     * two bounds.
     */
    @Override
    public double[] interpolate(double confidence, double[] point) {
        double middle = this.evaluate(point);
        double width = this.getValue() * confidence;
        return new double[]{middle - width, middle + width};
    }

    @Override
    public String[] getNames() {
        return this.labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    @Override
    public abstract String getDescription();

    /**
     * Exception messages built once at class load: index 0 serves createFromTriples, 1 serves
     * createPolynomial and 2 serves createFromPairs.
     */
    private static String[] strings = {decodeString(toMaskedChars("")),
                                        decodeString(toMaskedChars("")),
                                        decodeString(toMaskedChars(""))};

    public static Evaluable createQuadratic(double[][] data) {
        return createPolynomial(data, 2);
    }

    /**
     * Checks only that a row exists and that the first row has three entries; an
     * IllegalArgumentException from PolynomialFit is logged at info level and null is returned, so
     * callers must handle a null result.
     */
    public static Evaluable createFromTriples(double[][] data) {
        if (data.length == 0 || data[0].length != 3) {
            throw new ArrayIndexOutOfBoundsException(strings[0]);
        }

        Evaluable result = null;
        try {
            result = new PolynomialFit(data);
        } catch (IllegalArgumentException e) {
            logger.info(e.getMessage());
        }
        return result;
    }

    /**
     * Only the first row's length is checked before the data goes to PositiveDataInterpolator.
     */
    public static Evaluable createFromPairs(double[][] data) {
        if (data.length == 0 || data[0].length != 2)
            throw new ArrayIndexOutOfBoundsException(strings[2]);
        return new PositiveDataInterpolator(data);
    }

    public static Evaluable createPolynomial(double[][] data, int newDegree) {
        if (data.length == 0)
            throw new ArrayIndexOutOfBoundsException(strings[1]);
        return new PolynomialModel(data, newDegree);
    }

    /**
     * POLYNOMIAL yields a degree-2 PolynomialModel, REGRESSION goes to createFromPairs and
     * POLY_INTERPOLATION to createFromTriples; any other kind throws IllegalArgumentException, and
     * a null kind throws NullPointerException at the switch.
     */
    public static Evaluable create(FunctionKind kind, double[][] data) {
        switch (kind) {
            case POLYNOMIAL:
                return createQuadratic(data);
            case REGRESSION:
                return createFromPairs(data);
            case POLY_INTERPOLATION:
                return createFromTriples(data);
            default:
                throw new IllegalArgumentException();
            }
    }

    private static char[] toMaskedChars(String s) {
        char[] data = s.toCharArray();
        if (data.length ==  1) data[0] = (char)(data[0] ^ '0');
        return data;
    }

    /**
     * Rewrites each character of the given array in place by XOR with a key picked from its index
     * modulo 5, then returns the interned string, so the argument array is consumed.
     */
    private static String decodeString(char[] obfuscated) {
        for (int i = 0, l = obfuscated.length; i < l; i++) {
            int offset = 48;
            switch (i % 5) {
                case 0:
                    offset = 74;
                    break;
                case 1:
                    offset = 125;
                    break;
                case 2:
                    offset = 22;
                    break;
                case 3:
                    offset = 43;
                    break;
            }
            obfuscated[i] = (char) (obfuscated[i] ^ offset);
        }
        return new String(obfuscated).intern();
    }
}
