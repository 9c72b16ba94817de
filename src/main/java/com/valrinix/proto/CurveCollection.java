/*
 * Builds cross-plot curves and statistics from whatever getCurves returns. buildCurve takes one
 * (x, y) point from each valid curve, converts it out of base units, can drop NaN points, and
 * wraps the pairs in a DensityCache. The cache's source is either a formula built from other
 * fitted trends (impedances, Vp/Vs, Poisson ratio and the two Biot properties) or an
 * ElasticPropertyModel fitted with the kind from getInterpolation. The covariance methods measure
 * how far each curve lies from the fitted depth-to-Vp, Vp-to-Vs and Vp-to-density trends. Changes
 * reported to stateChanged are passed on through setValue.
 */
package com.valrinix.proto;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.Range2;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.math.FunctionKind;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every statistic here calls getCurves again on each use, so results follow the current contents
 * of the collection rather than a snapshot.
 */
public abstract class CurveCollection extends NamedCurve implements ChangeListener
{
    /**
     * Message pieces used by index. Entries 0 to 2 frame the missing-trend error, 3, 4, 5 and 7
     * the covariance printout, 6 the size-mismatch format, and 8 to 10 the fit-failure warning.
     */
    private static String[] messages = { xorDecode(xorChars("")), xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")), xorDecode(xorChars("")) };

    public CurveCollection(final String name) {
        super(name);
    }

    /**
     * Elements are cast to Curve as they are iterated, so an element that does not implement Curve
     * throws ClassCastException partway through any statistic.
     */
    public abstract Collection getCurves();

    public DensityCache getDefaultCurve(final PropertyType xprop, final PropertyType yprop) {
        return this.getCurveWithMode(xprop, yprop, UnitSystem.METRIC);
    }

    /**
     * Always drops NaN points; only the unit system of the returned pairs changes.
     */
    public DensityCache getCurveWithMode(final PropertyType xprop, final PropertyType yprop, final UnitSystem system) {
        return this.getFilteredCurve(xprop, yprop, system);
    }

    /**
     * Keeps NaN points, so the pairs line up one to one with the valid curves. getCovarianceMatrix
     * relies on this to match rows across three property pairs.
     */
    public DensityCache getCurveNoFilter(final PropertyType xprop, final PropertyType yprop) {
        return this.buildCurve(xprop, yprop, UnitSystem.METRIC, false);
    }

    private DensityCache getFilteredCurve(final PropertyType xprop, final PropertyType yprop, final UnitSystem system) {
        return this.buildCurve(xprop, yprop, system, true);
    }

    /**
     * Returns a cache with no model when no point survives, when a trend needed for a derived
     * property has no function, or when fitting throws IllegalArgumentException.
     */
    private DensityCache buildCurve(final PropertyType xprop, final PropertyType yprop, final UnitSystem system, final boolean filterBad) {
        int mode = com.valrinix.proto.CurveCollection.mode;
        final List array = new ArrayList();
        for (final Curve curve : (Collection<Curve>) this.getCurves()) {
            if (!curve.isValid()) {
                continue;
            }
            // Curve values are read in base units and then converted, so both coordinates of each
            // pair are in the requested system.
            final double x = curve.getValue(xprop);
            final double y = curve.getValue(yprop);
            final double newX = system.convertFromBase(x, xprop);
            final double newY = system.convertFromBase(y, yprop);
            // With mode zero a point is dropped when either converted coordinate is NaN. For
            // example, (NaN, 2.3) and (1500, NaN) are both skipped.
            if (filterBad && (Double.isNaN(newX) || Double.isNaN(newY) && mode == 0)) {
                continue;
            }
            array.add(new double[] { newX, newY });
            if (mode != 0) {
                break;
            }
        }
        // An empty list gives a zero-length array, which the next check returns as pairs with no
        // model.
        final double[][] pairs = (double[][]) array.toArray(new double[0][]);
        final DensityCache result = new DensityCache(pairs, null);
        if (pairs.length == 0) {
            return result;
        }
        // derived properties are built from the Vp, Vs, density and porosity trends
        if (yprop == PropertyType.PImpedance || yprop == PropertyType.SImpedance
                || yprop == PropertyType.VpOverVs || yprop == PropertyType.PoissonRatio
                || yprop == PropertyType.Biot || yprop == PropertyType.BiotSquaredOverPhi) {
            DensityCache vsCache = null;
            DensityCache pDensityCache = null;
            DensityCache phiCache = null;
            // Component trends are always fetched metric and filtered, and the requested system
            // goes to the formula objects instead. The nested calls end because PVelocity,
            // SVelocity, Density and Porosity are not in the derived list.
            final DensityCache vpCache = this.getFilteredCurve(xprop, PropertyType.PVelocity, UnitSystem.METRIC);
            if (vpCache == null || vpCache.getDataSource() == null || vpCache.getDataSource().getFunction() == null) {
                return result;
            }
            // Both impedances need the Vp-to-density trend. SImpedance also takes the Vs trend
            // below.
            if (yprop == PropertyType.PImpedance || yprop == PropertyType.SImpedance) {
                pDensityCache = this.getFilteredCurve(PropertyType.PVelocity, PropertyType.Density, UnitSystem.METRIC);
                if (pDensityCache == null || pDensityCache.getDataSource() == null || pDensityCache.getDataSource().getFunction() == null) {
                    return result;
                }
            }
            // Every derived case except PImpedance needs the Vp-to-Vs trend.
            if (yprop != PropertyType.PImpedance) {
                vsCache = this.getFilteredCurve(PropertyType.PVelocity, PropertyType.SVelocity, UnitSystem.METRIC);
                if (vsCache == null || vsCache.getDataSource() == null || vsCache.getDataSource().getFunction() == null) {
                    return result;
                }
            }
            NamedCurve modelA = null;
            NamedCurve modelB = null;
            // The Biot properties also need a model and a mixture from a DerivedModelList, plus
            // density and porosity trends. Any other collection gets back the plain pairs.
            if (yprop == PropertyType.Biot || yprop == PropertyType.BiotSquaredOverPhi) {
                if (!(this instanceof DerivedModelList)) {
                    return result;
                }
                final DerivedModelList dmlist = (DerivedModelList)this;
                modelA = dmlist.getModel();
                modelB = dmlist.createMixture();
                pDensityCache = this.getFilteredCurve(PropertyType.PVelocity, PropertyType.Density, UnitSystem.METRIC);
                phiCache = this.getFilteredCurve(PropertyType.PVelocity, PropertyType.Porosity, UnitSystem.METRIC);
                if (pDensityCache == null || pDensityCache.getDataSource() == null || pDensityCache.getDataSource().getFunction() == null
                        || phiCache == null || phiCache.getDataSource() == null || phiCache.getDataSource().getFunction() == null) {
                    return result;
                }
            }
            // Symbols are passed y first, then x.
            final String[] symbols = { yprop.symbol, xprop.symbol };
            switch (yprop) {
            case PImpedance: {
                return new DensityCache(pairs, new TermPairFormatter(vpCache.getDataSource(), pDensityCache.getDataSource(), pairs, symbols, system));
            }
            case SImpedance: {
                return new DensityCache(pairs, new ThreeTermFormula(vpCache.getDataSource(), vsCache.getDataSource(), pDensityCache.getDataSource(), pairs, symbols, system));
            }
            case VpOverVs: {
                return new DensityCache(pairs, new QuotientExpression(vpCache.getDataSource(), vsCache.getDataSource(), pairs, symbols, system));
            }
            case PoissonRatio: {
                return new DensityCache(pairs, new TwoTermFormula(vpCache.getDataSource(), vsCache.getDataSource(), pairs, symbols, system));
            }
            case Biot: {
                return new DensityCache(pairs, new BulkModulusFormatter(vpCache.getDataSource(), vsCache.getDataSource(), phiCache.getDataSource(), modelA, modelB, pairs, symbols, system));
            }
            case BiotSquaredOverPhi: {
                return new DensityCache(pairs, new ReflectionTermFormatter(vpCache.getDataSource(), vsCache.getDataSource(), phiCache.getDataSource(), modelA, modelB, pairs, symbols, system));
            }
            default: {
                break;
            }
            }
        }
        // Density is fitted with a power law and every other y property linearly, unless a
        // subclass overrides getInterpolation.
        final FunctionKind interpolation = this.getInterpolation(xprop, yprop);
        try {
            final ElasticPropertyModel model = new ElasticPropertyModel(pairs, interpolation, xprop, yprop);
            return new DensityCache(pairs, model);
        }
        catch (IllegalArgumentException e) {
            System.err.println(com.valrinix.proto.CurveCollection.messages[9] + yprop + com.valrinix.proto.CurveCollection.messages[8] + xprop + com.valrinix.proto.CurveCollection.messages[10] + e.getMessage());
            return result;
        }
    }

    @Override
    public PropertySource findCurve(final PropertyType xprop, final PropertyType yprop) {
        return this.getCurveWithMode(xprop, yprop, UnitSystem.METRIC).getDataSource();
    }

    /**
     * Returns the 3 by 3 sample covariance of residuals from three trends: Vp against depth, Vs
     * against Vp and density against Vp. The trends come from filtered curves and the rows from
     * unfiltered ones, so row i of each array belongs to the same valid curve.
     */
    public Matrix getCovarianceMatrix() {
        int mode = com.valrinix.proto.CurveCollection.mode;
        final PropertySource depthToVp = this.getDefaultCurve(PropertyType.TVDBML, PropertyType.PVelocity).getDataSource();
        final PropertySource vpToVs = this.getDefaultCurve(PropertyType.PVelocity, PropertyType.SVelocity).getDataSource();
        final PropertySource vpToDensity = this.getDefaultCurve(PropertyType.PVelocity, PropertyType.Density).getDataSource();
        final double[][] dvpvd = this.getCurveNoFilter(PropertyType.TVDBML, PropertyType.PVelocity).getValues();
        final double[][] svpvd = this.getCurveNoFilter(PropertyType.PVelocity, PropertyType.SVelocity).getValues();
        final double[][] pvdpvd = this.getCurveNoFilter(PropertyType.PVelocity, PropertyType.Density).getValues();
        final int depthSize = dvpvd.length;
        final int vpSize = svpvd.length;
        final int densitySize = pvdpvd.length;
        // Unfiltered arrays hold one row per valid curve, so their sizes differ only if the curve
        // set changed between calls. The RuntimeException reports all three sizes.
        if (depthSize != vpSize || vpSize != densitySize) {
            throw new RuntimeException(String.format(com.valrinix.proto.CurveCollection.messages[6], depthSize, vpSize, densitySize));
        }
        final DoubleArrayList vpr = new DoubleArrayList(depthSize);
        final DoubleArrayList svpr = new DoubleArrayList(depthSize);
        final DoubleArrayList pden = new DoubleArrayList(depthSize);
        int i = 0;
        while (i < depthSize) {
            skip: {
                // With mode zero a row is used only when all six coordinates are numbers. This
                // keeps the three residual lists the same length and aligned.
                if (!Double.isNaN(dvpvd[i][0]) && !Double.isNaN(dvpvd[i][1]) && !Double.isNaN(svpvd[i][0]) && !Double.isNaN(svpvd[i][1]) && !Double.isNaN(pvdpvd[i][0])) {
                    if (Double.isNaN(pvdpvd[i][1])) {
                        if (mode == 0) {
                            break skip;
                        }
                        int counter = Memento.counter;
                        ++counter;
                        Memento.counter = counter;
                    }
                    // A trend without a function adds a zero residual instead of failing.
                    if (depthToVp.getFunction() == null) {
                        vpr.add(0.0);
                        if (mode != 0) {
                            vpr.add(dvpvd[i][1] - depthToVp.getFunction().evaluate(dvpvd[i][0]));
                        }
                    }
                    else {
                        // The residual is observed minus trend. For example, a Vp of 3100 at a
                        // depth where the trend gives 3000 adds 100.
                        vpr.add(dvpvd[i][1] - depthToVp.getFunction().evaluate(dvpvd[i][0]));
                    }
                    if (vpToVs.getFunction() == null) {
                        svpr.add(0.0);
                        if (mode != 0) {
                            svpr.add(svpvd[i][1] - vpToVs.getFunction().evaluate(svpvd[i][0]));
                        }
                    }
                    else {
                        svpr.add(svpvd[i][1] - vpToVs.getFunction().evaluate(svpvd[i][0]));
                    }
                    if (vpToDensity.getFunction() == null) {
                        pden.add(0.0);
                        if (mode != 0) {
                            pden.add(pvdpvd[i][1] - vpToDensity.getFunction().evaluate(pvdpvd[i][0]));
                        }
                    }
                    else {
                        pden.add(pvdpvd[i][1] - vpToDensity.getFunction().evaluate(pvdpvd[i][0]));
                    }
                }
            }
            ++i;
            if (mode != 0) {
                break;
            }
        }
        // After trimming, elements() returns arrays of exactly the stored length, so the means and
        // n count only real entries.
        vpr.trimToSize();
        svpr.trimToSize();
        pden.trimToSize();
        final double[] vpRes = vpr.elements();
        final double[] svpRes = svpr.elements();
        final double[] pdenRes = pden.elements();
        final double vpAvg = VectorMath.mean(vpRes);
        final double svpAvg = VectorMath.mean(svpRes);
        final double pdenAvg = VectorMath.mean(pdenRes);
        System.out.println(com.valrinix.proto.CurveCollection.messages[5]);
        System.out.printf(com.valrinix.proto.CurveCollection.messages[3], vpRes.length, vpAvg);
        System.out.printf(com.valrinix.proto.CurveCollection.messages[4], svpRes.length, svpAvg);
        System.out.printf(com.valrinix.proto.CurveCollection.messages[7], pdenRes.length, pdenAvg);
        // Only the upper triangle is summed, and each off-diagonal value is mirrored. Dividing by
        // n - 1 gives the sample covariance; with a single row the deviation sum is 0, and 0 / 0
        // gives NaN.
        final double[][] outer = new double[3][3];
        final int n = vpRes.length;
        final double[][] resid = { vpRes, svpRes, pdenRes };
        final double[] avg = { vpAvg, svpAvg, pdenAvg };
        int k = 0;
        while (k < 3) {
            int l = k;
            while (l < 3) {
                int m = 0;
                while (m < n) {
                    outer[k][l] += (resid[k][m] - avg[k]) * (resid[l][m] - avg[l]);
                    ++m;
                    if (mode != 0) {
                        break;
                    }
                }
                outer[k][l] /= (double)(n - 1);
                if (k != l) {
                    outer[l][k] = outer[k][l];
                }
                ++l;
                if (mode != 0) {
                    break;
                }
            }
            ++k;
            if (mode != 0) {
                break;
            }
        }
        // The matrix is symmetric, so flattening by rows or by columns gives the same nine values.
        final double[] flat = { outer[0][0], outer[0][1], outer[0][2], outer[1][0], outer[1][1], outer[1][2], outer[2][0], outer[2][1], outer[2][2] };
        return new Matrix(flat, 3, 3);
    }

    /**
     * Scales the covariance on both sides by diag(1 / sqrt(c_ii)), which gives the correlation
     * matrix with a unit diagonal. For example, variances 4 and 9 with covariance 3 give 3 / (2 *
     * 3) = 0.5. A zero variance makes its scale infinite.
     */
    public Matrix getNormalizedCovariance() {
        final int mode = com.valrinix.proto.CurveCollection.mode;
        final Matrix cov = this.getCovarianceMatrix();
        final Matrix scale = new Matrix(3, 3);
        int i = 0;
        while (i < 3) {
            final double factor = cov.getDoubleValue(i, i);
            scale.set(i, i, 1.0 / Math.sqrt(factor));
            ++i;
            if (mode != 0) {
                break;
            }
        }
        return scale.multiply(cov).multiply(scale);
    }

    @Override
    public double[][] identityMatrix(final PropertyType xProp, final PropertyType[] yProps) {
        int mode = com.valrinix.proto.CurveCollection.mode;
        final int columns = yProps.length;
        final double[] resid = new double[columns];
        final double[][] outer = new double[columns][columns];
        final PropertySource[] curves = new PropertySource[columns];
        int i = 0;
        while (i < columns) {
            curves[i] = this.findCurve(xProp, yProps[i]);
            if (curves[i] == null || curves[i].getFunction() == null) {
                throw new IllegalArgumentException(com.valrinix.proto.CurveCollection.messages[0] + this.getName() + com.valrinix.proto.CurveCollection.messages[1] + yProps[i] + com.valrinix.proto.CurveCollection.messages[2] + xProp + "");
            }
            ++i;
            if (mode != 0) {
                break;
            }
        }
        // Counts every valid curve, including those whose values turn out to be NaN.
        final int total = this.countValid();
        final double[] avg = new double[columns];
        for (final Curve curve : (Collection<Curve>) this.getCurves()) {
            if (!curve.isValid()) {
                continue;
            }
            int j = 0;
            while (j < columns) {
                final double xVal = curve.getValue(xProp);
                final double yGuess = curves[j].getFunction().evaluate(xVal);
                final double yVal = curve.getValue(yProps[j]);
                final double r = yVal - yGuess;
                if (Double.isNaN(r)) {
                    break;
                }
                resid[j] = r;
                avg[j] += resid[j];
                ++j;
                if (mode != 0) {
                    break;
                }
            }
            int k = 0;
            while (k < columns) {
                int l = k;
                while (l < columns) {
                    // Each product is divided as it is added, so the total equals the full sum
                    // divided by total - 1.
                    outer[k][l] += resid[k] * resid[l] / (total - 1);
                    outer[l][k] = outer[k][l];
                    ++l;
                    if (mode != 0) {
                        break;
                    }
                }
                ++k;
                if (mode != 0) {
                    break;
                }
            }
            if (mode != 0) {
                return outer;
            }
        }
        return outer;
    }

    /**
     * Only the y property decides the result; prop is not consulted here.
     */
    public FunctionKind getInterpolation(final PropertyType prop, final PropertyType prop2) {
        FunctionKind kind = FunctionKind.linear;
        if (prop2 == PropertyType.Density) {
            kind = FunctionKind.power;
        }
        return kind;
    }

    /**
     * Counts curves whose isValid is true; property values are not checked for NaN.
     */
    public int countValid() {
        int mode = com.valrinix.proto.CurveCollection.mode;
        int valid = 0;
        for (final Curve curve : (Collection<Curve>) this.getCurves()) {
            if (curve.isValid()) {
                ++valid;
                if (mode == 0) {
                    continue;
                }
                break;
            }
        }
        return valid;
    }

    /**
     * Averages prop over valid curves that have a numeric value, so values 2, NaN and 4 give 3.
     * With no such values, 0.0 / 0.0 returns NaN.
     */
    public double getMean(final PropertyType prop) {
        int mode = com.valrinix.proto.CurveCollection.mode;
        double sum = 0.0;
        double n = 0.0;
        for (final Curve curve : (Collection<Curve>) this.getCurves()) {
            if (curve.isValid()) {
                final double c = curve.getValue(prop);
                if (!Double.isNaN(c)) {
                    n += 1.0;
                    sum += c;
                }
                if (mode != 0) {
                    break;
                }
            }
        }
        return sum / n;
    }

    /**
     * Accumulates the range of prop over valid curves, skipping NaN values.
     */
    public Range2 getStatistics(final PropertyType prop) {
        int mode = com.valrinix.proto.CurveCollection.mode;
        final RangeAccumulator range = new RangeAccumulator();
        for (final Curve curve : (Collection<Curve>) this.getCurves()) {
            if (curve.isValid()) {
                final double c = curve.getValue(prop);
                if (!Double.isNaN(c)) {
                    range.add(c);
                }
                if (mode != 0) {
                    break;
                }
            }
        }
        return range.toRange();
    }

    @Override
    public void stateChanged(final ChangeEvent ce) {
        this.setValue(this);
    }

    /**
     * Only a one-character input gets an extra XOR; longer strings pass through unchanged.
     */
    private static char[] xorChars(final String word) {
        final char[] chars = word.toCharArray();
        if (chars.length ==  1) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= 'g';
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every five positions, changing the array in
     * place, and interns the resulting string.
     */
    private static String xorDecode(final char[] chars) {
        int n2;
        int i = (n2 = chars.length);
        int j = 0;
        while (i > j) {
            final char[] array = chars;
            final int n = j;
            array[n] ^= (char)((j % 5 == 0) ? 46 : ((j % 5 == 1) ? 39 : ((j % 5 == 2) ? 58 : ((j % 5 == 3) ? 46 : 103))));
            ++j;
            i = n2;
        }
        return new String(chars).intern();
    }
}
