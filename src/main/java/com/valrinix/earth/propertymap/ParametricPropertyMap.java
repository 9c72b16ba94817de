/*
 * A property map defined as a linear combination of bivariate basis functions: each lookup
 * evaluates every function at the point and sums each result times the coefficient at the same
 * position. The constructor requires the function list and coefficient vector to have equal
 * length. A NaN from any function other than constant, x or y functions makes the whole value NaN.
 * Serialisation goes through ParametricPropertyMapMemento.
 */
package com.valrinix.earth.propertymap;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ConstantFunction;
import com.valrinix.process.function.XFunction;
import com.valrinix.process.function.YFunction;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

import org.jscience.physics.units.Unit;

public class ParametricPropertyMap extends AbstractPropertyMap2 {
    private List functions;
    private DenseDoubleMatrix1D weights;

    public ParametricPropertyMap(Extent2 extent, List functions, DenseDoubleMatrix1D coefficients) {
        super(extent, PropertyWorkflowClass.DEFAULT + "", PropertyWorkflowClass.DEFAULT, Unit.ONE);
        // Unequal lengths would leave a coefficient without a function or a function without a
        // coefficient, so construction fails at once with both sizes in the message.
        if (functions.size() != coefficients.size())
            throw new IllegalArgumentException(strings[2] +
                                               functions.size() + strings[3] + coefficients.size());
        this.functions = functions;
        weights = coefficients;
    }

    /**
     * Nothing in this class sets it true, so only NaN counts as invalid; if true, infinite outputs
     * of non-basic functions would also yield NaN.
     */
    private boolean strictBounds = false;

    @Override
    protected double interpolate(double xCurve, double yCurve) {
        double value = 0;
        int i = 0;
        // Index i pairs each function with its coefficient; if the functions return c, x and y,
        // weights [2, 0.5, -1] give 2c + 0.5x - y.
        for (BivariateFunction function : (List<BivariateFunction>) functions) {
            double var = function.evaluate(xCurve, yCurve);
            // The first invalid term ends the loop with NaN, not a partial sum.
            if (isInvalid(function, var))
                return Double.NaN;
            value += weights.get(i) * var;
            i++;
        }
        return value;
    }

    private boolean isInvalid(BivariateFunction function2, double var) {
        // Constant, X and Y functions are exempt, so their NaN or infinite outputs flow into the
        // sum unchanged.
        return !(function2 instanceof ConstantFunction) &&
               !(function2 instanceof XFunction) &&
                !(function2 instanceof YFunction) &&
                ((strictBounds && MathUtil.isInfiniteValue(var)) ||
                        Double.isNaN(var));
    }

    @Override
    public Memento getMemento_2() throws SerialisationException {
        return Memento.getForInstance(this, ParametricPropertyMapMemento.class);
    }

    public DenseDoubleMatrix1D getWeights() {
        // A copy is returned so callers cannot alter the coefficients in use; getFunctions, by
        // contrast, returns the live list.
        return (DenseDoubleMatrix1D) weights.copy();
    }

    public List getFunctions() {
        return functions;
    }

    @Override
    public String toString() {
        return strings[0] + functions +
                strings[1] + weights;
    }

    private static String[] strings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    /**
     * Applies the extra XOR used for one-character strings.
     */
    private static char[] toXorChars(String str){
        char[] strChars = str.toCharArray();
        char[] bStrChars = strChars;
        if (bStrChars.length == 1) {

            bStrChars[0] ^= ' ';
        }
        return bStrChars;
    }

    /**
     * Decodes the characters with a repeating five-value XOR key.
     */
    private static String decodeString(char[] strChars) {
        // Each character is XORed in place with the key picked by its position modulo 5, and the
        // decoded result is then interned.
        int       i    = 0;
        int       len  = strChars.length;
        char[] result = strChars;
        while (len > i) {
            char[] chars1 = result;
            int    i1     = i;
            char   val    = chars1[i1];

            int krXor = 0;
            switch (i % 5){
                case 0: krXor = 114; break;
                case 1: krXor = 96; break;
                case 2: krXor = 35; break;
                case 3: krXor = 95; break;
                default: krXor = 32; break;
            }
            chars1[i1] = (char)(val ^ krXor);
            i++;
        }

        return new String(result).intern();
    }

}
