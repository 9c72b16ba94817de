/*
 * Holds summary statistics for kinds of values, each stored as a map from Statistic to Double,
 * built by the static factories from raw sample arrays. Through the Map interface, get returns a
 * Quantity made of the mean and standard deviation in the kind's unit. Only the four-array factory
 * also fits covariance ellipses to two pairs of arrays; the other factories leave both fits null.
 * Mutating operations, along with containsValue, entrySet and values, throw
 * UnsupportedOperationException, while containsKey, keySet, size and isEmpty read the backing map.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.lib.math.Statistics;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.math.Statistic;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;

/**
 * Statistics of medium properties, exposed as a read-only map, together with
 * fits between pairs of values.
 */
public class MediumProperties implements Map {

    private static final Logger logger = Logger.getLogger(MediumProperties.class.getName());

    /**
     * Keys are value kinds; each value is read back as a Map from Statistic to a Double.
     */
    private final Map values = new HashMap();

    /**
     * Both fits are set only by fromFourArrays, and either may still be null if fitLine fails.
     */
    private CovarianceEllipse velocityFit;
    private CovarianceEllipse impedanceFit;
    /**
     * Messages used for the unsupported-operation exceptions and for the log entry written when a
     * fit fails, built once when the class loads.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Returns NaN when either the kind or the statistic is absent, so a missing entry looks the
     * same as a stored NaN.
     */
    public double getValue(ValueSpec type, Statistic stats) {
        if (!values.containsKey(type)) {
            return Double.NaN;
        }

        Map stat = (Map) values.get(type);

        if (!stat.containsKey(stats)) {
            return Double.NaN;
        }

        return (Double) stat.get(stats);
    }

    /**
     * A kind with no statistics yields NaN for both the value and its error.
     */
    public Quantity getQuantity(ValueSpec type) {
        return Quantity.valueOf(
                getValue(type, Statistic.MEAN),
                getValue(type, Statistic.STDDEV),
                type.getUnit());
    }

    /**
     * Stores four distributions under MediumType keys. It fits one ellipse to the first array
     * against the second, and another to the third array against the fourth.
     */
    public static MediumProperties fromFourArrays(double[] acousticImpedance, double[] shearImpedance, double[] lambdaRho, double[] muRho) {
        MediumProperties result = new MediumProperties();

        result.values.put(MediumType.near, Statistics.describe(acousticImpedance));
        result.values.put(MediumType.far, Statistics.describe(shearImpedance));
        result.values.put(MediumType.intercept, Statistics.describe(lambdaRho));
        result.values.put(MediumType.gradient, Statistics.describe(muRho));

        result.velocityFit = fitLine(acousticImpedance, shearImpedance);
        result.impedanceFit = fitLine(lambdaRho, muRho);

        return result;
    }

    /**
     * Fits an ellipse to the plot of the given pairs of values, or returns
     * null if the fit fails.
     */
    protected static CovarianceEllipse fitLine(double[] first, double[] second) {
        boolean testMode = EarthController.debug;
        CovarianceEllipse result = null;
        try {
            // Points are built only up to the shorter array's length; for example, arrays of
            // lengths 5 and 3 give three points and ignore the last two samples of the longer one.
            double[][] doubles = new double[Math.min(first.length, second.length)][2];

            for (int i = 0; i < doubles.length; i++) {
                doubles[i][0] = first[i];
                doubles[i][1] = second[i];
                if (testMode) {
                    break;
                }
            }

            result = CovarianceEllipse.fromArray(doubles);
        } catch (Exception ex) {
            logger.log(Level.FINE, strings[1], ex);
        }

        return result;
    }

    /**
     * Stores nine distributions under DataSource keys, pairing each array with the key at the same
     * position; no fits are made.
     */
    public static MediumProperties fromNineArrays(
            double[] acousticImpedance,
            double[] shearImpedance,
            double[] lambdaRho,
            double[] muRho, double[] pessonsRatio, double[] shearModulus, double[] bulkModulus, double[] acousticVelocity, double[] shearVelocity) {
        MediumProperties result = new MediumProperties();

        result.values.put(DataSource.vp, Statistics.describe(acousticImpedance));
        result.values.put(DataSource.vs, Statistics.describe(shearImpedance));
        result.values.put(DataSource.rho, Statistics.describe(lambdaRho));
        result.values.put(DataSource.acousticImpedance, Statistics.describe(muRho));
        result.values.put(DataSource.vpDivideVs, Statistics.describe(pessonsRatio));
        result.values.put(DataSource.PR, Statistics.describe(shearModulus));
        result.values.put(DataSource.muRho, Statistics.describe(bulkModulus));
        result.values.put(DataSource.lambdaRho, Statistics.describe(acousticVelocity));
        result.values.put(DataSource.shearImpedance, Statistics.describe(shearVelocity));

        return result;
    }

    /**
     * Creates a set of medium properties
     */
    public static MediumProperties fromTenArrays(
            double[] acousticImpedance,
            double[] shearImpedance,
            double[] lambdaRho,
            double[] muRho,
            double[] pessonsRatio,
            double[] shearModulus,
            double[] bulkModulus,
            double[] acousticVelocity,
            double[] density,
            double[] shearVelocity) {
        // Same as fromNineArrays, with the ninth array stored under porosity; no fits are made.
        MediumProperties result = new MediumProperties();

        result.values.put(DataSource.vp, Statistics.describe(acousticImpedance));
        result.values.put(DataSource.vs, Statistics.describe(shearImpedance));
        result.values.put(DataSource.rho, Statistics.describe(lambdaRho));
        result.values.put(DataSource.acousticImpedance, Statistics.describe(muRho));
        result.values.put(DataSource.vpDivideVs, Statistics.describe(pessonsRatio));
        result.values.put(DataSource.PR, Statistics.describe(shearModulus));
        result.values.put(DataSource.muRho, Statistics.describe(bulkModulus));
        result.values.put(DataSource.lambdaRho, Statistics.describe(acousticVelocity));
        result.values.put(DataSource.porosity, Statistics.describe(density));
        result.values.put(DataSource.shearImpedance, Statistics.describe(shearVelocity));

        return result;
    }

    public void clear() {
        throw new UnsupportedOperationException(strings[0]);
    }

    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException(strings[0]);
    }

    public Set entrySet() {
        throw new UnsupportedOperationException(strings[0]);
    }

    /**
     * Casts the key first, so a key that is not a ValueSpec throws ClassCastException instead of
     * giving null.
     */
    public Quantity getQuantity(Object key) {
        return getQuantity((ValueSpec) key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Set keySet() {
        return this.values.keySet();
    }

    public Quantity putQuantity(ValueSpec key, Quantity value) {
        throw new UnsupportedOperationException(strings[0]);
    }

    public void putAll(Map t) {
        throw new UnsupportedOperationException(strings[0]);
    }

    public Quantity removeQuantity(Object key) {
        throw new UnsupportedOperationException(strings[0]);
    }

    public int size() {
        return this.values.size();
    }

    public Collection values() {
        throw new UnsupportedOperationException(strings[0]);
    }

    /**
     * Stores only three distributions; the other kinds then read as NaN through getValue.
     */
    public static MediumProperties fromThreeArrays(
            double[] acousticImpedance,
            double[] lambdaRho,
            double[] muRho) {
        MediumProperties result = new MediumProperties();

        result.values.put(DataSource.vp, Statistics.describe(acousticImpedance));
        result.values.put(DataSource.rho, Statistics.describe(lambdaRho));
        result.values.put(DataSource.acousticImpedance, Statistics.describe(muRho));

        return result;
    }

    /**
     * Returns the velocity fit, or null, if none could be made.
     */
    public CovarianceEllipse getVelocityFit() {
        return this.velocityFit;
    }

    public CovarianceEllipse getImpedanceFit() {
        return impedanceFit;
    }

    /**
     * remove and put delegate to methods that always throw, keeping the map read-only.
     */
    public Object remove(Object x0) {
        return removeQuantity(x0);
    }

    public Object put(Object x0, Object x1) {
        return putQuantity((ValueSpec) x0, (Quantity) x1);
    }

    /**
     * Unlike a HashMap lookup, a missing key gives a Quantity with NaN parts rather than null.
     */
    public Object get(Object x0) {
        return getQuantity(x0);
    }

    /**
     * A one-character input has that character XORed with a fixed character; inputs of any other
     * length are returned unchanged.
     */
    private static char[] decodeChars(String pass) {
        char[] array = pass.toCharArray();
        if (array.length == 1) {
            array[0] ^= 's';
        }

        return array;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5 from five fixed
     * characters, then interns the resulting string.
     */
    private static String decodeString(char[] array) {
        for (int i = 0; i < array.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '?';
                    break;
                case 1:
                    key = 'V';
                    break;
                case 2:
                    key = '0';
                    break;
                case 3:
                    key = 'i';
                    break;
                default:
                    key = 's';
                    break;
            }
            array[i] ^= key;
        }
        return new String(array).intern();
    }
}
