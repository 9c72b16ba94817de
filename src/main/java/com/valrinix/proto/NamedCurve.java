/*
 * Base for named property providers. The name is kept in an ObservableValue, so setName notifies
 * that value's observers, and the name drives compareTo and toString. Subclasses supply findCurve,
 * on which convertValue builds a depth lookup. Direct value reads throw
 * UnsupportedOperationException unless overridden, and the Vp, Vs, bulk modulus and density
 * getters all go through getValue.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;

public abstract class NamedCurve extends Observable2 implements PropertyValueProvider, Comparable
{
    /**
     * Holds the name; getName, compareName and toString cast its value to String.
     */
    public final ObservableValue node;
    /**
     * Read by the loops here and in CurveCollection, which visit every element only when it is
     * zero.
     */
    public static int mode;
    private static String unsupportedMessage = xorDecode(xorChars(""));

    public NamedCurve(String name) {
        super();
        this.node = new ObservableValue(null, name);
    }

    public abstract PropertySource findCurve(PropertyType p0, PropertyType p1);

    /**
     * Evaluates the depth-to-prop trend at depth. Returns NaN when there is no trend or the trend
     * has no function.
     */
    public double convertValue(final double depth, final PropertyType prop) {
        final PropertySource curve = this.findCurve(PropertyType.TVDBML, prop);
        if (curve != null && curve.getFunction() != null) {
            return curve.getFunction().evaluate(depth);
        }
        return Double.NaN;
    }

    public void setName(final String name) {
        this.node.setValueNotify(name);
    }

    public String getName() {
        return (String)this.node.getValue();
    }

    /**
     * A null name on either side throws NullPointerException from String.compareTo.
     */
    public int compareName(final NamedCurve other) {
        return ((String)this.node.getValue()).compareTo((String)other.node.getValue());
    }

    @Override
    public String toString() {
        return (String)this.node.getValue();
    }

    /**
     * Returns a size by size identity matrix; CurveCollection overrides it with a residual
     * covariance.
     */
    public double[][] identityMatrix(final PropertyType basis, final PropertyType[] props) {
        int mode = com.valrinix.proto.NamedCurve.mode;
        final int size = props.length;
        final double[][] matrix = new double[size][size];
        int i = 0;
        while (i < size) {
            matrix[i][i] = 1.0;
            ++i;
            if (mode != 0) {
                break;
            }
        }
        return matrix;
    }

    @Override
    public double getValue(final PropertyType prop) {
        throw new UnsupportedOperationException(NamedCurve.unsupportedMessage);
    }

    @Override
    public double getValueWithUnit(final PropertyType prop, final Statistic2 stat) {
        throw new UnsupportedOperationException(NamedCurve.unsupportedMessage);
    }

    public double getPVelocity() {
        return this.getValue(PropertyType.PVelocity);
    }

    public double getSVelocity() {
        return this.getValue(PropertyType.SVelocity);
    }

    public double getBulkModulus() {
        return this.getValue(PropertyType.BulkModulus);
    }

    /** The bulk modulus, as the rock exporter names it for a fluid. */
    public double getFluidBulk() {
        return getBulkModulus();
    }

    public double getDensity() {
        return this.getValue(PropertyType.Density);
    }

    @Override
    public int compareTo(final Object o) {
        // Comparing with anything that is not a NamedCurve throws ClassCastException.
        return this.compareName((NamedCurve)o);
    }

    private static char[] xorChars(final String word) {
        final char[] chars = word.toCharArray();
        if (chars.length ==  1) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= 'm';
        }
        return chars;
    }

    private static String xorDecode(final char[] chars) {
        int n2;
        int i = (n2 = chars.length);
        int j = 0;
        while (i > j) {
            final char[] array = chars;
            final int n = j;
            array[n] ^= (char)((j % 5 == 0) ? 28 : ((j % 5 == 1) ? 43 : ((j % 5 == 2) ? 1 : ((j % 5 == 3) ? 96 : 109))));
            ++j;
            i = n2;
        }
        return new String(chars).intern();
    }
}
