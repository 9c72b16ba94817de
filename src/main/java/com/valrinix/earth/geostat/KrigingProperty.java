/*
 * Exposes a kriging engine as a spatial property. Each constructor either builds an engine from
 * samples and a variogram or fits one from a Kriging builder, then optionally wraps it in
 * CachingKriging. Lookups then pass coordinate triples to that engine. A per-instance flag makes
 * lookups return predictEach results instead of predictValues results. The copy constructor lets a
 * value view and a variance view share one engine. After restrictExtent, point lookups go to the
 * base class's valueAt instead of the engine.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.BlendedKrigingModel;
import com.valrinix.lib.math.kriging.ExternalDriftKriging;
import com.valrinix.lib.math.kriging.Kriging;
import com.valrinix.lib.math.kriging.Kriging3;
import com.valrinix.lib.math.kriging.KrigingInterpolator;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.Partial3DParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.math.NumArrays;

import java.util.List;

/**
 * Property whose values are predicted by a kriging model.
 */
public class KrigingProperty extends AbstractProperty2 {
    /**
     * Engine used by every lookup, possibly a CachingKriging wrapper around the built model. The
     * copy constructor shares this reference rather than building a new engine.
     */
    private Kriging3 kriging;
    private VariogramModel variogram;
    /**
     * When true, lookups return predictEach output instead of predictValues output. It is held per
     * instance so that copies sharing an engine can differ.
     */
    private boolean useVariance = false;
    /**
     * Package-visible. Once true, getValue skips the engine. It is set only by restrictExtent or
     * copied from another property, and nothing here resets it.
     */
    boolean extentRestricted = false;

    /**
     * Index 0 is the property name passed to the base constructor. Index 1 is the exception
     * message used for continuous extents in getValuesAlong.
     */
    private static String[] strings = new String[]{
            toXorString(toChars("")),
            toXorString(toChars(""))
    };

    public KrigingProperty(final Dimension2 extentDimension, final VariogramType type, final boolean ordinaryKriging, final boolean includeDrift,
                           final List driftElementFractions, final SamplePoints samples) {
        // Delegates with caching switched on.
        this(extentDimension, type, ordinaryKriging, includeDrift, driftElementFractions, samples, true);
    }

    public KrigingProperty(final Dimension2 extentDimension, final VariogramType type, final boolean ordinaryKriging, final boolean includeDrift, final List driftElementFractions, final SamplePoints samples, final boolean cache) {
        super(strings[(0)], SpatialCS.forAxis(extentDimension).getExtents());
        // Coordinates are passed as three rows for x, y and z. Column i of each row must line up
        // with samples.values[i].
        Kriging builder = new Kriging(type, ordinaryKriging, includeDrift, driftElementFractions, samples.values,
                new double[][]{
                        samples.xs, samples.ys, samples.zs});
        // Here Kriging is a builder that still has to be fitted, and initialise fits it and keeps
        // its predictor.
        initialise(builder, cache);
    }

    /**
     * Creates the property as a 3d model based on the given sample values and parameters
     * */
    public KrigingProperty(final Dimension2 extentDimension, final Partial3DParameters parameters, final SamplePoints samples) {
        // Delegates with caching switched on.
        this(extentDimension, parameters, samples, true);
    }

    public KrigingProperty(final Dimension2 extentDimension, final Partial3DParameters parameters, final SamplePoints samples, boolean cache) {
        super(strings[0], SpatialCS.forAxis(extentDimension).getExtents());
        Kriging builder = new Kriging(parameters, samples.values, new double[][]{
                samples.xs, samples.ys, samples.zs});
        initialise(builder, cache);
    }

    public KrigingProperty(final Dimension2 extentDimension,
                           AnisotropicVariogramParameters params,
                           final List driftElementFractions,
                           final SamplePoints samples) {
        // Converts the anisotropic parameters to a VariogramModel, then continues the chain with
        // no drift array.
        this(extentDimension, params.toVariogram(), driftElementFractions, samples);
    }

    public KrigingProperty(final Dimension2 extentDimension, final VariogramModel variogramModel, final List driftElementFractions, final SamplePoints samples) {
        // A null drift array steers the main constructor away from ExternalDriftKriging.
        this(extentDimension, variogramModel, driftElementFractions, samples, null);
    }

    public KrigingProperty(final Dimension2 extentDimension, final VariogramModel variogramModel,
                           final List driftElementFractions, final SamplePoints samples, double[] drift) {
        // Turns caching on and passes no drift samples and no support kriging, so the main
        // constructor picks a plain Kriging3 or ExternalDriftKriging.
        this(extentDimension, variogramModel, driftElementFractions, samples, drift, true, null, null);
    }

    public KrigingProperty(final Dimension2 extentDimension, final VariogramModel variogramModel,
                           final List driftElementFractions, final SamplePoints samples, double[] drift,
                           final boolean cache, final SamplePoints[] driftSamples, final Kriging3 supportKriging) {
        super(strings[0], SpatialCS.forAxis(extentDimension).getExtents());

        // Null entries are dropped from the drift sample array first. This means an array holding
        // only nulls takes the same branch as having no drift samples at all.
        final SamplePoints[] presentDriftSamples = (SamplePoints[]) NumArrays.removeAllOccurrences(driftSamples, (SamplePoints) null);

        // Stored as given: unlike the builder path in initialise, this variogram is not read back
        // from a fitted model.
        variogram = variogramModel;

        Kriging3 builder = null;
        // With no drift samples: a drift array selects ExternalDriftKriging, otherwise a support
        // kriging selects Kriging3 reusing its interpolator, otherwise a plain Kriging3 is used.
        // With drift samples: a drift array selects ExternalDriftKriging with those samples,
        // otherwise BlendedKrigingModel is used. Example: drift null, driftSamples {null} and
        // supportKriging null lead to a plain Kriging3.
        if (presentDriftSamples == null || presentDriftSamples.length == 0) {
            if (drift != null) {
                builder = new ExternalDriftKriging(variogramModel, drift, driftElementFractions, samples.values, new double[][]{
                        samples.xs, samples.ys, samples.zs});
            } else if (supportKriging != null) {
                // The cast requires supportKriging.model to be a KrigingInterpolator; any other
                // type throws ClassCastException.
                builder = new Kriging3(variogramModel, driftElementFractions, samples, (KrigingInterpolator) supportKriging.model);
            } else {
                builder = new Kriging3(variogramModel, driftElementFractions, samples);
            }
        } else {
            if (drift != null) {
                builder = new ExternalDriftKriging(variogramModel, drift, driftElementFractions, presentDriftSamples,
                        samples.values, new double[][]{
                                samples.xs, samples.ys, samples.zs});
            } else {
                builder = new BlendedKrigingModel(variogramModel, driftElementFractions, samples, presentDriftSamples);
            }
        }

        // Caching wraps the chosen model, so the choice above is still what gets evaluated
        // underneath.
        this.kriging = cache ? new CachingKriging(builder) : builder;
    }

    /**
     * Fits the builder and keeps its predictor, optionally wrapped in a cache.
     * */
    private void initialise(Kriging builder, boolean cache) {
        // The lag count is forced to 1 before fitting, whatever value the builder held before.
        builder.setLagCount(1);
        // the builder is fitted twice before the predictor is taken
        builder.fit();
        builder.fit();
        final Kriging3 predictor = builder.getPredictor();
        // The variogram is read from the fitted predictor, so getVariogram reports the fitted
        // model rather than only the requested type.
        variogram = predictor.getVariogram();
        // The cache wraps the predictor, not the builder.
        this.kriging = cache ? new CachingKriging(predictor) : predictor;
    }

    /**
     * Creates a copy of the passed property, which can be configured as 'variance' i.e. returns the uncertainty in the
     * kriging mean at the cell, instead of the value.
     * */
    public KrigingProperty(final KrigingProperty otherProperty, boolean useVariance) {
        // The engine and the variogram are shared by reference, so a value view and a variance
        // view use one fitted model without refitting.
        kriging = otherProperty.kriging;
        this.extentRestricted = otherProperty.extentRestricted;
        axis = otherProperty.axis;
        this.location = otherProperty.location;
        this.range = otherProperty.range;
        this.secondAxis = otherProperty.secondAxis;
        variogram = otherProperty.variogram;
        thirdAxis = otherProperty.thirdAxis;
        setExtents(otherProperty.getExtents());
        setExtents(otherProperty.getExtents());
        // Extents and range are also applied through the setters, after the raw field copies
        // above.
        setRange(otherProperty.getRange());

        // This flag is the only setting that differs from the source property.
        this.useVariance = useVariance;
    }

    public void setUseVariance(boolean useVariance) {
        this.useVariance = useVariance;
    }

    @Override
    protected double[] getRawValuesAlong(final PropertyDimension dimension, final double x, final double y) {
        // Evaluates along the property's own extent for that dimension.
        return getValuesAlong(dimension, x, y, getExtent(dimension));
    }


    protected double[] getValuesAlong(final PropertyDimension dimension, final double x, final double y, final Extent extent) throws UnsupportedOperationException {
        double[] values;
        // Only a discrete extent can be sampled here; a continuous one is rejected with
        // IllegalArgumentException.
        if (extent.isContinuousFlag()) {
            throw new IllegalArgumentException(strings[(1)]);
        } else {
            // One coordinate triple is built for each entry in the extent's sequence along the
            // dimension.
            final double[] entries = getExtent(dimension).getSequence().toDoubleArray();
            final double[][] coords = new double[entries.length][3];
            for (int i = 0; i < entries.length; i++) {
                // The varying entry goes into the slot for the requested dimension, and x then y
                // fill the other two slots. Example: DIMENSION2 with entries {5, 6}, x = 1 and y =
                // 2 gives the triples {1, 5, 2} and {1, 6, 2}.
                switch (dimension) {
                    case DIMENSION1:
                        coords[i] = new double[]{entries[i], x, y};
                        break;
                    case DIMENSION2:
                        coords[i] = new double[]{x, entries[i], y};
                        break;
                    case DIMENSION3:
                        coords[i] = new double[]{x, y, entries[i]};
                        break;
                }
            }
            // All triples are sent to the engine in one batch, so the result has one value per
            // extent entry.
            values = useVariance ? kriging.predictEach(coords) : kriging.predictValues(coords);
        }
        return values;
    }

    /**
     * When the extent has been restricted the raw value is returned, otherwise the kriging model is evaluated at the
     * given point.
     * */
    @Override
    public double getValue(final double x, final double y, final double z) {
        // After restrictExtent, the value comes from the base class's valueAt instead of the
        // engine.
        if (extentRestricted) {
            return valueAt(x, y, z);
        } else {
            // The single point is wrapped as a one-row batch, and element 0 of the batch result is
            // returned.
            return useVariance ? kriging.predictEach(new double[][]{
                    new double[]{x, y, z}})[(0)]
                    : kriging.predictValues(new double[][]{
                    new double[]{x, y, z}})[(0)];
        }
    }

    public VariogramModel getVariogram() {
        return variogram;
    }

    public Matrix getBounds() {
        return kriging.getSystemMatrix();
    }

    /**
     * Keeps the current first and second extents, replaces only the third, and switches getValue
     * to valueAt.
     */
    public void restrictExtent(Extent extent) {
        extentRestricted = true;
        setExtents(SampleSetFactory.fromHeaders(new Extent[]{
                getExtent(PropertyDimension.DIMENSION1),
                getExtent(PropertyDimension.DIMENSION2),
                extent
        }));
    }

    public double[][] getWeights() {
        // Delegates to the engine's support points.
        double[][] rates = kriging.getSupportPoints();
        return rates;
    }

    /**
     * Returns the caching wrapper when caching was requested, not the model inside it.
     */
    public Kriging3 getKriging() {
        return kriging;
    }

    // decoding of the obfuscated string constants
    private static char[] toChars(String s) {
        // Only a one-character literal gets an extra XOR with a fixed key; longer ones pass
        // through unchanged.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x48;
        }
        return cs;
    }

    /**
     * Each character is XORed in place with a key that cycles through five values by index modulo
     * 5. The result is interned.
     */
    private static String toXorString(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 72;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
