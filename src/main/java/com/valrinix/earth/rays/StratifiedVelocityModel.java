package com.valrinix.earth.rays;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.seismic.workflow.Layer;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * This object implements a layered model for a subsurface medium and provides reflection coefficients for such a model.
 *
 */
public class StratifiedVelocityModel implements MementoProvider
{
    public static boolean _sm;
    static final Logger LOGGER = Logger.getLogger(StratifiedVelocityModel.class.getName());
    final List media;
    final List depths;
    public final boolean hasShearVelocity;
    private double[] pImpedances;
    private double[] sImpedances;
    private double[] densities;
    ReflectivityFunction pRayTracer = new ThreeTermReflectivity(this);
    ReflectivityFunction sRayTracer = new FirstMediaReflectivity(this);
    ReflectivityFunction psRayTracer = new SecondMediaReflectivity(this);
    ReflectivityFunction spRayTracer = new ThirdMediaReflectivity(this);
    private final ReflectivityFunction[] rayTracers = { sRayTracer, psRayTracer, spRayTracer };
    /**
     * When true, loops stop after their first iteration.
     */public static boolean singleIteration = false;
    private static String[] strings = { decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")) };

    /**
     * Default constructor creates an empty model.
     */
    public StratifiedVelocityModel()
    {
        this.media = new ArrayList();
        this.depths = new ArrayList();
        hasShearVelocity = true;
    }

    /**
     * Creates a model based on the values in the given curves.
     *
     * @param depthCurve    a depth curve
     * @param pVelocityCurve a velocity curve for compressional velocity
     * @param sVelocityCurve a velocity curve for shear velocity. May be null.
     * @param density       a density curve
     * @param inclusive     true if the velocity curves hold slowness values that must be inverted
     */
    public StratifiedVelocityModel( final LogCurve depthCurve, final LogCurve pVelocityCurve, final LogCurve sVelocityCurve, final LogCurve density,
        final boolean inclusive )
    {
        this(null, depthCurve, pVelocityCurve, sVelocityCurve, density, inclusive);
    }

    public StratifiedVelocityModel( final LogCurve depthCurve, final LogCurve pVelocityCurve, final LogCurve sVelocityCurve, final LogCurve density )
    {
        this(null, depthCurve, pVelocityCurve, sVelocityCurve, density, false);
    }

    /**
     * Builds a new model from the given layers followed by the layers derived from the given curves.
     *
     * @param layers     list of Layer objects, may be null
     * @param depthCurve a depth curve
     * @param pVlocityCurve a velocity curve for compressional velocity
     * @param sVelocityCurve a velocity curve for shear velocity, may be null
     * @param density    a density curve
     * @param inclusive  true if the velocity curves hold slowness values that must be inverted
     */
    public StratifiedVelocityModel( final List layers, final LogCurve depthCurve, final LogCurve pVlocityCurve, final LogCurve sVelocityCurve,
        final LogCurve density, final boolean inclusive )
    {
        media = new ArrayList();
        depths = new ArrayList();
        if( layers != null )
        {
            for( Iterator iterator = layers.iterator(); iterator.hasNext(); )
            {
                Layer layer = (Layer) iterator.next();
                addLayer(layer.getThickness(), layer.getMedium());
                if( singleIteration )
                    break;
            }
        }

        buildLayers(depthCurve, pVlocityCurve, sVelocityCurve, density, inclusive);
        LOGGER.fine(strings[4] + depths.size());
        LOGGER.fine(strings[3]  + TextFormats.abbreviateList(depths));
        this.hasShearVelocity = sVelocityCurve != null;
    }

    /**
     * Adds layer depth and speed data to the model based on the data in the given curves. A layer is added whenever
     * the velocity or density changes. Curve depths that do not lie below the lowest depth in the current model are
     * ignored.
     *
     * @param depthCurve    a depth curve
     * @param pVelocityCurve a velocity curve for compressional velocity
     * @param sVelocityCurve a velocity curve for shear velocity, may be null
     * @param density       a density curve
     * @param inclusive     true if the velocity curves hold slowness values that must be inverted
     */
    private void buildLayers( LogCurve depthCurve, LogCurve pVelocityCurve, LogCurve sVelocityCurve, LogCurve density, boolean inclusive )
    {
        boolean debugging = singleIteration;
        try
        {
            Velocity previousPVelocity = null;
            Velocity previousSVelocity = null;
            VolumetricDensity previousDensity = null;
            boolean firstPReading = true;
            Length lastModeledDepth;
            if( depths.size() > 0 )
            {
                lastModeledDepth = (Length) depths.get(depths.size() - 1);
                if( debugging )
                    lastModeledDepth = Length.ZERO;
            }
            else
            {
                lastModeledDepth = Length.ZERO;
            }

            for( int i = 0; i < depthCurve.getSize() && (i == 0 || !debugging); i++ )
            {

                Length currentDepth = (Length) depthCurve.getQuantity(i);
                if( currentDepth.isLessThan(lastModeledDepth) || currentDepth.approxEquals(lastModeledDepth) && !debugging )
                    continue;
                Velocity currentPVelocity = (Velocity) (inclusive ? pVelocityCurve.getQuantity(i).inverse() : pVelocityCurve.getQuantity(i));

                Velocity currentSVelocity = null;
                if( sVelocityCurve == null )
                {
                    currentSVelocity = (Velocity) Velocity.valueOf(Double.NaN, GeophysicsUnits.velocityUnit);
                }
                else
                {
                    currentSVelocity = (Velocity) (inclusive ? sVelocityCurve.getQuantity(i).inverse() : sVelocityCurve.getQuantity(i));
                }

                VolumetricDensity currentDensity = (VolumetricDensity) density.getQuantity(i);
                boolean validLayer = isValidLayer(currentPVelocity, currentSVelocity, currentDensity);
                if( firstPReading && validLayer )
                {
                    previousPVelocity = currentPVelocity;
                    previousSVelocity = currentSVelocity;
                    previousDensity = currentDensity;
                    firstPReading = false;
                }
                if( !validLayer || currentPVelocity.approxEquals(previousPVelocity)
                    && (Double.isNaN(currentSVelocity.getAmount()) || currentSVelocity.approxEquals(previousSVelocity))
                    && currentDensity.approxEquals(previousDensity) )
                    continue;
                // We cannot use this data in the model if the compressional velocity or density is invalid

                addLayer(currentDepth, new IsotropicRock(previousPVelocity, previousSVelocity, previousDensity));
                previousPVelocity = currentPVelocity;
                previousSVelocity = currentSVelocity;
                previousDensity = currentDensity;
            }

            Length bottomDepth = (Length) depthCurve.getDisplayQuantity(depthCurve.getSize() - 1);
            if( isValidLayer(previousPVelocity, previousSVelocity, previousDensity) && !lastModeledDepth.approxEquals(bottomDepth) )
                addLayer(bottomDepth, new IsotropicRock(previousPVelocity, previousSVelocity, previousDensity));
         // Precompute the acoustic impedances for speed.
         DoubleArrayList pi = new DoubleArrayList();
         DoubleArrayList si = new DoubleArrayList();
         DoubleArrayList d = new DoubleArrayList();
            for( int j=0; j<getLayerCount() && (j == 0 || !debugging); j++ )
            {
                Medium m = getMedium(j);
                pi.add(getPImpedance(m));
                si.add(getSImpedance(m));
                d.add(getDensity(m));
            }
            pi.trimToSize();
            si.trimToSize();
            d.trimToSize();

            pImpedances = pi.elements();
            sImpedances = si.elements();
            densities = d.elements();
        }
        catch( ClassCastException e )
        {
            // The curves do not hold the expected quantity types.
            e.printStackTrace();
            throw new ValidationException(strings[1]);
        }
    }

    /**
     * Checks that the given parameters are non-null and that the compressional velocity and density are not NaN. A NaN
     * shear velocity is allowed.
     *
     * @param pVelocity a compressional velocity
     * @param sVelocity a shear velocity
     * @param density      a density
     *
     * @return true if the values represent a valid medium
     */
    private boolean isValidLayer( Velocity pVelocity, Velocity sVelocity, VolumetricDensity density )
    {
        if( pVelocity == null || sVelocity == null || density == null )
            return false;
        return !Double.isNaN(pVelocity.doubleValue()) && !Double.isNaN(density.doubleValue());
    }

    /**
     * Adds a layer to the model, assuming that the interval from the top of the model (or previous layer) to {@code
     * bottomDepth} has the given Medium constants.
     *
     * @param bottomDepth the bottom depth of the layer. For new models this is the thickness.
     * @param medium     is used for the medium values of the layer
     */
    public void addLayer( Length bottomDepth, Medium medium )
    {
        if( depths.size() != 0 && bottomDepth.isLessThan((Length) depths.get(depths.size() - 1)) )
        {
            throw new IllegalArgumentException(strings[5] + bottomDepth);
        }

        depths.add(bottomDepth);
        media.add(medium);
    }

    /**
     * Returns the number of unique layers in the model, which is one less than the number of depths supplied.
     *
     * @return the current number of layers.
     */
    public int getLayerCount()
    {
        return Math.max(0, depths.size() - 1);
    }

    /**
     * Returns the compressional velocity for the given layer.
     *
     * @param layer the layer to query, starting with zero
     * @return the velocity
     */
    public Velocity getVelocity( int layer )
    {
        return getMedium(layer).getVelocityP();
    }

    /**
     * Returns the medium for the given layer.
     *
     * @param n the layer to query, starting with zero
     * @return a medium object
     */
    public Medium getMedium( int n )
    {
        return (Medium) media.get(n);
    }

    /**
     * Returns the depth at the given index.
     *
     * @param n the index to query, starting with zero.
     * @return the depth at that index.
     */
    public Length getDepth( int n )
    {
        return (Length) depths.get(n);
    }

    /**
     * Gets the bottom depth of the model. This is the depth at the last depth value in the model.
     *
     * @return earth depth
     */
    public Length getBottomDepth()
    {
        Length bottom = (Length) depths.get(depths.size() - 1);
        return bottom;
    }

    /**
     * Gets the top depth of the model. This is the first depth value in the model.
     *
     * @return earth depth
     */
    public Length getTopDepth()
    {
        return (Length) depths.get(0);
    }

    /**
     * Returns a text representation of the model.
     *
     * @return current state as text
     */
    @Override
    public String toString()
    {
        boolean debugging = singleIteration;
        String s = strings[6];
        for( int i = 0; i < depths.size() && (i == 0 || !debugging); i++ )
        {
            s += String.format(strings[7], new Object[] {i, depths.get(i),
                ((Medium) media.get(i)).getVelocityP(), ((Medium) media.get(i)).getVelocityS(), ((Medium) media.get(i)).getDensity() });
        }
        return s;
    }

    /**
     * Returns an object that represents this object. This object may be passed to the persistence module for storage or
     * duplication.
     *
     * @return a new memento for this object
     * @throws com.valrinix.util.serialisation.SerialisationException
     *          if this object cannot return the data
     */
    public StratifiedVelocityModelMemento toMemento() throws SerialisationException
    {
        return (StratifiedVelocityModelMemento) Memento.getForInstance(this, StratifiedVelocityModelMemento.class);
    }

    /**
     * Returns a curve representation of the model.
     *
     * @param rate the unit of the new curve
     * @return a LogCurve consisting of the depths of this model (NOT the "time"!)
     */
    public LogCurve toCurve( Unit rate )
    {
        boolean debug = singleIteration;
        final double[] array = new double[depths.size()];
        for( int i = 0; i < array.length && (i == 0 || !debug); i++ )
        {
            array[i] = ((Length) depths.get(i)).getAmount();
        }
        LogCurve result = new DerivedLogCurve(strings[2], array, rate, (LogCurve) null);
        return result;
    }

    /**
     * Computes a single reflection coefficient.
     *
     * @param upperMediumModulus numerical value of the elastic modulus of the upper (top-down) layer
     * @param lowerMediumModulus numerical value of the elastic modulus of the lower layer
     * @return coefficient between -1 and +1. A value of 1 means complete reflection and no net transmissions, while 0
     *         means no reflection and complete transmission, or no change in the elastic modulus.
     */
    private static double reflectionCoefficient( double upperMediumModulus, double lowerMediumModulus )
    {
        return (lowerMediumModulus - upperMediumModulus) / (lowerMediumModulus + upperMediumModulus);
    }

    // These values are precomputed per layer so that the reflectivity functions do not repeat the multiplications.
    private static double getPImpedance( Medium medium )
    {
        return medium.getDensity().times(medium.getVelocityP()).to(GeophysicsUnits.acousticImpedance).getAmount();
    }

    private static double getSImpedance( Medium medium )
    {
        return medium.getDensity().times(medium.getVelocityS()).to(GeophysicsUnits.acousticImpedance).getAmount();
    }

    private static double getDensity( Medium medium )
    {
        return ((VolumetricDensity) medium.getDensity().to(GeophysicsUnits.gramPerCubicCentimeter)).getAmount();
    }

    /**
     * Computes reflectivity Grids over the modeled layers using the given map from depth to the result axis.
     *
     * @param velocityMap maps a layer depth in meters to a value along the result axis
     * @param lowerDepth  the lowest mapped value to include
     * @param upperDepth  the highest mapped value to include
     * @param volumeAngles angles in degrees for the compressional reflectivity grids; may be null
     * @return Grids of reflection coefficients for each angle, followed by one Grid for each of the other reflectivity
     *         functions.
     */
    public Grid2D[] traceRays( Evaluable velocityMap, double lowerDepth, double upperDepth, float[] volumeAngles )
    {
        final boolean singleIteration1 = singleIteration;
        long t0 = Logger.getLogger(this.getClass().getName()).isLoggable(Level.FINE) ? System.nanoTime() : 0;
        int nAngles = volumeAngles == null ? 0 : volumeAngles.length;
        Angle[] angles = new Angle[nAngles];
        for( int k = 0; k < angles.length && (k == 0 || !singleIteration1); k++ )
        {
            angles[k] = (Angle) Angle.valueOf(volumeAngles[k], NonSI.DEGREE_ANGLE);
        }
        Angle angle = null;
        final int nProcesses = nAngles + rayTracers.length;
        DoubleArrayList currentDepths = new DoubleArrayList();
        DoubleArrayList[] reflectionCoeffs = new DoubleArrayList[nProcesses];
        for( int i = 0; i < reflectionCoeffs.length && (i == 0 || !singleIteration1); i++ )
        {
            reflectionCoeffs[i] = new DoubleArrayList();
        }
        double[] current = new double[nProcesses];

        for( int i = 0; i < getLayerCount() - 1 && (i == 0 || !singleIteration1); i++ ) // exclude last layer from computations
        {
            Length z = (Length) getDepth(i).to(SI.METER);
            double z0 = z.getAmount();
            // The map converts the depth to a value on the result axis, so x is not a distance here.
            double x = velocityMap.evaluate(z0);
            if( Double.isNaN(x) )
            {
                // No mapped value at this depth.
                continue;
            }
            if(  x<lowerDepth || x>upperDepth && !singleIteration1 )
                continue;
            for( int j=0; j < nProcesses && (j == 0 || !singleIteration1); j++ )
            {
                ReflectivityFunction reflectivitySampler;
                if( j<nAngles )
                {
                    angle = angles[j];
                    reflectivitySampler = pRayTracer;
                    if( singleIteration1 )
                        reflectivitySampler = rayTracers[j-nAngles];
                }
                else
                {
                    reflectivitySampler = rayTracers[j-nAngles];
                }
             current[j] = reflectivitySampler.reflectivityAt(angle, i, i + 1);
            }
            currentDepths.add(x);
            for( int j = 0; j < reflectionCoeffs.length && (j == 0 || !singleIteration1); j++ )
            {
                reflectionCoeffs[j].add(current[j]);
            }
            ThreadInterruptGuard.checkInterrupted();
        }

        currentDepths.trimToSize();
        SampledAxis axis = AbstractSampleRange.ofDoubles(MillisecondUnit.UNIT, currentDepths.elements());
        Grid2D[] result = new Grid2D[reflectionCoeffs.length];
        for( int i = 0; i < result.length && (i == 0 || !singleIteration1); i++ )
        {
            reflectionCoeffs[i].trimToSize();
            result[i] = AbstractSeries3.of(axis, CurveProvider.DEFAULT, reflectionCoeffs[i].elements());
        }
        if( Logger.getLogger(this.getClass().getName()).isLoggable(Level.FINE) )
        {
            long t1 = System.nanoTime();
            System.err.printf(strings[0], (t1 - t0) * 1e-6);
        }
        return result;
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return toMemento();
    }

    static double[] getPImpedances( StratifiedVelocityModel model )
    {
        return model.pImpedances;
    }

    static double reflectionCoefficient2( double upperMediumModulus, double lowerMediumModulus )
    {
        return reflectionCoefficient(upperMediumModulus, lowerMediumModulus);
    }

    static double[] getSImpedances( StratifiedVelocityModel model )
    {
        return model.sImpedances;
    }

    static double[] getDensities( StratifiedVelocityModel model )
    {
        return model.densities;
    }

    private static char[] decodeChars( String string )
    {
        char[] clear = string.toCharArray();
        // Trivial case where the entire string is empty or contains a single character only.
        if( clear.length == 1 )
        {
            clear[0] ^= 0x67;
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
                    key = 110;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 103;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ key);
        }
        return new String(encoded).intern();
    }
}
