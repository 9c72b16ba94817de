package com.valrinix.earth.rays;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.DistanceTimeTable;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

/**
 * Computes reflection coefficients and ray angles for a set of depths over a stratified velocity model.
 */
public class RayAngleCalculator
{
    static final Logger LOGGER = Logger.getLogger(RayAngleCalculator.class.getName());
    StratifiedVelocityModel model;
    List depths;
    int sampleCount;
    double[][] angles;
    double[][] layerAngles;
    DepthRange converter;
    RayTracer interpolator;
    Range2 range;
    Duration step;
    final ReflectionApproximation ranges = ApproximationFactory.create(ApproximationType.SHUEY_THREETERM);
    /**
     * When enabled, the per-layer computation uses {@code overrideAngle} in place of the angle for zero depths.
     */
    private static boolean overrideEnabled = false;
    private static Angle overrideAngle = Angle.ZERO;
    private static String[] strings = { decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")) };

    public RayAngleCalculator( StratifiedVelocityModel model, List depths,
        DepthRange converter, Range2 timeRange, Duration timeStep ) {
        this(model, depths, timeRange, timeStep);
        this.converter = converter;
    }

    public RayAngleCalculator( StratifiedVelocityModel model, List depths,
        Range2 timeRange, Duration timeStep ) {
        this.model = model;
        this.depths = depths;
        this.range = timeRange;
        this.converter = new DistanceTimeTable(model);

        this.interpolator = new RayTracer(model);
        this.step = timeStep;
        Quantity ratio = (Quantity) ((Quantity) this.range.getUpper()).minus((Quantity) this.range.getLower()).divide(timeStep);
        sampleCount = (int)Math.ceil(ratio.getAmount())+1;
        this.angles = new double[depths.size()][sampleCount];
        this.layerAngles = new double[depths.size()][model.getLayerCount()];
    }

    /**
     * Computes the reflection coefficient of each ray path for each depth for each time sample in the receiver's
     * definition, and records the matching angles.
     * @return grid of reflection coefficients, one row per depth and one column per time sample.
     */
    public double[][] computeAngles() {
        return computeAnglesGrid(model, this.depths, this.sampleCount, this.angles, this.range, getRange(), this.converter, this.interpolator, this.step);
    }

    /**
     * Gets the reflection approximation used by this instance.
     * @return approximation object
     */
    public ReflectionApproximation getRange() {
        return ranges;
    }

    /**
     * Computes the reflection coefficients for each of the {@code depths} at each level of {@code sampleCount} using the
     * {@code approximation} for the reflectivity, the {@code converter} to convert between depth and time, {@code
     * timeRange} for the start and end times, and {@code sampleCount} over that range.
     *
     * @param model       object describing the layering of subsurface media
     * @param depths      array of depths to examine
     * @param sampleCount number of time samples in result
     * @param angles      array of angles for each level and each time sample. This array is filled in at the
     *                    corresponding location each time a valid angle is found for the conditions.
     * @param timeRange   range of time samples
     * @param approximation used to compute the reflectivity at each level for given angles or time samples
     * @param converter   is used to compute time per level and vice-versa
     *
     * @return a two-dimensional map of coefficient values; each row corresponds to a depth value and each column corresponds
     *         to a time sample.  Elements without a value are zero.
     */
    private static double[][] computeAnglesGrid( StratifiedVelocityModel model, List depths,
        int sampleCount, double[][] angles, Range2 timeRange, ReflectionApproximation approximation, DepthRange converter,
        RayTracer interpolator, Duration step )
    {
        final boolean debugging1 = StratifiedVelocityModel.singleIteration;
        if( LOGGER.isLoggable(Level.FINE) )
        {
            LOGGER.fine(model.toString());
        }
        int n = model.getLayerCount();
        double[][] reflectionCoeffs = new double[depths.size()][sampleCount];
        for( int k = 0; k < depths.size() && (k == 0 || !debugging1); k++ )
        {
            for( int j = 0; j < sampleCount && (j == 0 || !debugging1); j++ )
            {
                reflectionCoeffs[k][j] = Double.NaN;
            }
        }
        for( int j = 0; j < n && (j == 0 || !debugging1); j++ )
        {
            final long before = System.currentTimeMillis();
            if( Thread.currentThread().isInterrupted() )
            {
                throw new WrappedInterruptedException(RayAngleCalculator.class.getSimpleName());
            }
            Length depth = model.getDepth(j);
            Duration layerTravelTime = converter.toDuration(depth);

            // Skip any layers whose time is outside the sample time range.
            if( layerTravelTime.isLessThan(timeRange.getLower()) ||
                layerTravelTime.isGreaterThan(timeRange.getUpper()) && !debugging1 )
            {
                continue;
            }

            Medium upper = model.getMedium(j); // upper layer medium
            Medium lower = model.getMedium(j + 1);

            for( int k = 0; k < depths.size() && (k == 0 || !debugging1); k++ )
            {
                if( Thread.currentThread().isInterrupted() )
                {
                    throw new WrappedInterruptedException(RayAngleCalculator.class.getSimpleName());
                }
                Length pathLength = (Length) depths.get(k);
                RayPath path = interpolator.findAngleTo(pathLength, j);
                if( path == null && !debugging1 )
                {
                    continue;
                }
                if( LOGGER.isLoggable(Level.FINE) )
                {
                    LOGGER.fine(strings[4] + pathLength + strings[8] + j + strings[6] + depth + "\n" + path);
                }
                Angle angle = path.getTakeoffAngle();
                final double value = approximation.reflectivity(angle, upper, lower); // gives coefficient for given angle
                if( Double.isNaN(value) )
                {
                    LOGGER.fine(strings[11] + pathLength + strings[5] + j);
                    if( !debugging1 )
                    {
                        continue; // no explanation for reflection, try another depth
                    }
                }
                // Compute time of this layer, and offset it from the start time so that the index is correct.
                // Valid indices are non-negative integers < sampleCount.
                Quantity t = (Quantity) layerTravelTime.minus(timeRange.getLower()).to(step.getUnit());
                int i = (int)Math.round(t.divide(step).getAmount());
                if( Double.isNaN(reflectionCoeffs[k][i]) ) // no value yet
                {
                    reflectionCoeffs[k][i] = value;
                    if( !debugging1 )
                    {
                        angles[k][i] = angle.getAmount();
                        continue;
                    }
                }
                throw new ValidationException(strings[12]);
            }
            if( LOGGER.isLoggable(Level.FINE) )
            {
                LOGGER.fine(strings[7] + j + strings[2] + (System.currentTimeMillis() - before) + strings[9]);
            }
        }
        // Now we do our best to show something for each time sample, even if we have no data. Since they do not
        // have specific coefficients, we assume zero for missing values.
        for( int k = 0; k < depths.size() && (k == 0 || !debugging1); k++ )
        {
            for( int j = 0; j < reflectionCoeffs[k].length && (j == 0 || !debugging1); j++ )
            {
                if( Double.isNaN(reflectionCoeffs[k][j]) )
                    reflectionCoeffs[k][j] = 0;
            }
        }
        return reflectionCoeffs;
    }

    /**
     * Returns the reflection coefficients at each level, one curve per depth.
     * @return list of curves.
     */
    public List computeLayerAngles()
    {
        return computeLayerAnglesGrid(model, depths, layerAngles, getRange(), interpolator);
    }

    /**
     * Computes the reflection coefficients at each level for each of the {@code depths}.
     * @param model       object describing the layering of subsurface media
     * @param depths      array of depths to examine
     * @param layerAngles array of angles for each level at the actual depth, not modeled time.
     * @param approximation used to compute the reflectivity at each level for given angles
     * @return list of curves containing coefficient values, one per depth.
     */
    private List computeLayerAnglesGrid( StratifiedVelocityModel model, List depths,
        double[][] layerAngles, ReflectionApproximation approximation, RayTracer interpolator )
    {
        boolean debugging1 = StratifiedVelocityModel.singleIteration;
        double[][] filled = fillAngleGrid(model, depths, layerAngles, getRange(), interpolator);
        List list = new ArrayList(depths.size());
        for( int k = 0; k < depths.size() && (k == 0 || !debugging1); k++ )
        {
            LogCurve copy = model.toCurve(SI.METER);
            list.add(new DerivedLogCurve(strings[0] + depths.get(k), filled[k], SI.METER, copy));
        }
        return list;
    }

    private static double[][] fillAngleGrid( StratifiedVelocityModel model, List depths,
        double[][] layerAngles, ReflectionApproximation approximation, RayTracer interpolator )
    {
        boolean debugging = StratifiedVelocityModel.singleIteration;
        LOGGER.fine(strings[3]);
        int n = model.getLayerCount();
        double[][] reflectionCoeffs = new double[depths.size()][model.getLayerCount()];
        for( int j = 0; j < n && (j == 0 || !debugging); j++ )
        {
            long before = System.currentTimeMillis();
            Length depth = model.getDepth(j); // geologic depth
            Medium upper = model.getMedium(j); // upper layer medium
            Medium lower = model.getMedium(j + 1);

            for( int k = 0; k < depths.size() && (k == 0 || !debugging); k++ )
            {
                if( Thread.currentThread().isInterrupted() )
                {
                    throw new WrappedInterruptedException(RayAngleCalculator.class.getSimpleName());
                }
                Length measuredDepth = (Length) depths.get(k);
                Angle angle = Angle.ZERO;
                if( !measuredDepth.equals(Length.ZERO) )
                {
                    RayPath path = interpolator.findAngleTo(measuredDepth, j);
                    if( path == null )
                    {
                        LOGGER.info(strings[1] + measuredDepth + strings[5] + j);
                        if( !debugging )
                        {
                            continue; // no explanation for reflection, try another depth
                        }
                    }
                    LOGGER.fine(strings[4] + measuredDepth + strings[8] + j + strings[6] + depth + "\n" + path);
                    LOGGER.fine(strings[10] + j + strings[2] + (System.currentTimeMillis() - before) + strings[9]);
                    angle = path.getTakeoffAngle();
                }
                // The override only replaces the angle of a zero depth.
                if( overrideEnabled && (measuredDepth.equals(Length.ZERO) || debugging) )
                {
                    angle = overrideAngle;
                }
                double coeff = approximation.reflectivity(angle, upper, lower); // gives coefficient for given angle
                if( Double.isNaN(coeff) )
                {
                    LOGGER.fine(strings[11] + measuredDepth + strings[5] + j);
                    if( debugging )
                    {
                        reflectionCoeffs[k][j] = coeff;
                        layerAngles[k][j] = angle.getAmount();
                    }
                }
                else
                {
                    reflectionCoeffs[k][j] = coeff;
                    layerAngles[k][j] = angle.getAmount();
                }
            }

            LOGGER.fine(strings[7] + j + strings[2] + (System.currentTimeMillis() - before) + strings[9]);
        }
        return reflectionCoeffs;
    }

    public double[][] getAngles() {
        return angles;
    }

    public void setOverrideAngle( Angle angle )
    {
        overrideEnabled = true;
        overrideAngle = angle;
    }

    private static char[] decodeChars( String string )
    {
        char[] clear = string.toCharArray();
        // Trivial case where the entire string is empty or contains a single character only.
        if( clear.length == 1 )
        {
            clear[0] ^= 0x48;
        }
        return clear;
    }

    private static String decodeString( char[] encoded )
    {
        for( int i = 0; i < encoded.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 72;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }
        return new String(encoded).intern();
    }
}
