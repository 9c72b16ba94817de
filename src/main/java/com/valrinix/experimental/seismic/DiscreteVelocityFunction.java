/*
 * Maps vertical values between two seismic units through a list of thresholds and a direction
 * flag. A VelocityInterpolator, built per call at the requested x, y position, does each lookup.
 * Single values go through applyAt. Whole traces go through applyToTrace, which moves each sample
 * to its mapped position and inserts NaN-valued markers around any plateau the interpolator
 * reports. Gathers are wrapped in a DerivedGatherIterable that calls back into applyToTrace per
 * trace. flipped swaps the two units and inverts the flag while sharing the same thresholds list,
 * and package code reads both through the static accessors at the end.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import java.util.Arrays;
import java.util.List;

public class DiscreteVelocityFunction extends SeismicTransform {

    /**
     * Sets the half-width, in output units, of the gap on each side of a plateau edge. For a
     * plateau from 2.0 to 3.0, the markers go at 1.99, 2.01, 2.99 and 3.01.
     */
    private static final float tolerance = 0.01F;

    /**
     * The list is handed on to flipped copies, not copied. Its size sets how many extra marker
     * slots applyToTrace reserves.
     */
    private final List thresholds;

    private final boolean ascending;

    public static boolean stopEarly;

    public DiscreteVelocityFunction( SeismicUnit from, SeismicUnit to, List thresholds, boolean ascending )
    {
        super( from, to );
        this.thresholds = thresholds;
        this.ascending = ascending;
    }

    @Override
    public float applyAt( double x, double y, float value )
    {
        // A NaN input returns NaN without building an interpolator. Otherwise a new interpolator
        // is built for every call.
        return Float.isNaN( value ) ? Float.NaN : new VelocityInterpolator( this, x, y ).interpolate( value );
    }

    @Override
    public float applyAt( float x, float y, float value )
    {
        return Float.isNaN( value ) ? Float.NaN : new VelocityInterpolator( this, x, y ).interpolate( value );
    }

    @Override
    public double applyAt( double x, double y, double value )
    {
        // The double input is narrowed to float before interpolation, so the result has only float
        // precision.
        return Double.isNaN( value ) ? Double.NaN : new VelocityInterpolator( this, x, y ).interpolate( (float)value );
    }

    @Override
    public double applyAt( float x, float y, double value )
    {
        return Double.isNaN( value ) ? Double.NaN : new VelocityInterpolator( this, x, y ).interpolate( (float)value );
    }

    /** The vertical unit (time or depth) the velocities are given in: the input domain. */
    public com.valrinix.experimental.interpolation.CurveProvider getUnit() { return inputDomain; }

    public DiscreteVelocityFunction flipped()
    {
        // Swaps the units and inverts ascending; both instances then share the same thresholds
        // list.
        return new DiscreteVelocityFunction( (SeismicUnit) outputRange, (SeismicUnit)inputDomain, thresholds, !ascending );
    }

    @Override
    public Evaluable evaluate( float x, float y )
    {
        return evaluate( (double) x, (double) y );
    }

    @Override
    public Evaluable evaluate( double x, double y )
    {
        // Returns an Evaluable tied to this function and the x, y position, not an interpolated
        // value.
        return new LinearInterpolatedFunction( this, (SeismicUnit)inputDomain, (SeismicUnit)outputRange, x, y );
    }

    @Override
    public Grid2D applyToTrace( float x, float y, Grid2D trace ) {
        return applyToTrace((double)x, (double)y, trace);
    }

    @Override
    public Grid2D applyToTrace( double x, double y, Grid2D trace )
    {
        boolean stop = stopEarly;

        // A null trace or a null sample array yields null, not an empty trace.
        if ( trace == null )
            return null;
        else {
            float[] values = trace.getValues();

            if ( values == null )
                return null;
            else {
                SampledAxis axis = trace.getBase();
                int count = axis.size();
                // Sized for every input sample plus four markers per threshold. Unused slots are
                // trimmed after the loop.
                float[] positions = new float[count + thresholds.size() * 4];
                float[] outValues = new float[positions.length];
                // One interpolator serves the whole trace. hasPlateau and the plateau bounds are
                // read after each interpolate call on it.
                VelocityInterpolator interpolator = new VelocityInterpolator( this, x, y );
                int written = 0;

                for ( int i = 0; i < count; ++i ) {
                    // Only the axis position is mapped into the output unit. The sample value is
                    // carried over unchanged.
                    float position = interpolator.interpolate((float) axis.getValue( i));
                    float value = values[ i ];

                    // a plateau is bracketed by undefined samples just inside its edges
                    if ( interpolator.hasPlateau() ) {
                        // Drops the last written sample if it already lies at or past the
                        // plateau's lower inner marker. Otherwise appendSample's
                        // strictly-increasing check would reject that marker.
                        if ( ( written > 0 ) && ( positions[ written - 1 ] >= ( interpolator.plateauStartValue() + tolerance ) ) ) {
                            --written;
                        }

                        if ( written > 0 ) {
                            // Repeats the previous value just below the plateau start, so the data
                            // holds its level up to the edge. It is skipped when nothing has been
                            // written yet, because there is no previous value.
                            written = appendSample( positions, outValues, written, interpolator.plateauStartValue() - tolerance, outValues[ written - 1 ] );
                        }

                        // Worked example: a plateau of 2.0 to 3.0 and a previous value of 5 give
                        // (1.99, 5), (2.01, NaN), (2.99, NaN) and (3.01, current value).
                        written = appendSample( positions, outValues, written, interpolator.plateauStartValue() + tolerance, Float.NaN );
                        written = appendSample( positions, outValues, written, interpolator.plateauEndValue() - tolerance, Float.NaN );
                        written = appendSample( positions, outValues, written, interpolator.plateauEndValue() + tolerance, value );
                    }

                    // The current sample then goes at its mapped position, and it is kept only if
                    // it lies beyond the last marker.
                    written = appendSample( positions, outValues, written, position, value );
                    if ( stop ) break;
                }

                // If appendSample accepted nothing, the result is null, not an empty series.
                if ( written == 0 ) {
                    return null;
                } else {
                    // Trims to the written length, so the series has no trailing zero-filled
                    // samples.
                    if (written < positions.length) {
                        positions = Arrays.copyOf(positions, written);
                        outValues = Arrays.copyOf(outValues, written);
                    }

                    // The result is placed on the output unit and keeps the input trace's
                    // codomain.
                    return FloatSeries.fromArrays( outputRange, trace.getCodomain(), positions, outValues );
                }
            }
        }
    }

    /**
     * Appends a sample only if its position is defined and strictly greater than the last written
     * position, then returns the new count. Rejected samples leave both arrays untouched. For
     * example, with positions [1.0, 2.0], a position of 2.0 or NaN returns 2, while 2.5 is written
     * at index 2 and returns 3. The method assumes count is below the array length.
     */
    private int appendSample( float[] positions, float[] values, int count, float position, float value )
    {
        if ( !Float.isNaN( position ) && ( ( count == 0 ) || ( position > positions[count - 1] ) ) ) {
            positions[ count ] = position;
            values[ count++ ] = value;
            return count;
        } else {
            return count;
        }
    }

    @Override
    public SampleView applyToGather( double traceIndex, double gatherIndex, SampleView gatherArray )
    {
        // Returns a view that transforms no trace until one of its items is read.
        if ( gatherArray == null ) return null;
        else  return new DerivedGatherIterable( this, gatherArray.getAxis(), traceIndex, gatherIndex, gatherArray );
    }

    @Override
    public SampleView applyToGather( float traceIndex, float gatherIndex, SampleView gatherArray ) {
        return applyToGather((double) traceIndex, (double) gatherIndex, gatherArray);
    }

    @Override
    public SeismicTransform reverse()
    {
        return flipped();
    }

    /**
     * These static accessors let package code read the private thresholds and the direction of a
     * given instance.
     */
    static List getThresholds( DiscreteVelocityFunction discreteVelocityFunction )
    {
        return discreteVelocityFunction.thresholds;
    }

    static boolean isAscending( DiscreteVelocityFunction discreteVelocityFunction )
    {
        return discreteVelocityFunction.ascending;
    }
}
