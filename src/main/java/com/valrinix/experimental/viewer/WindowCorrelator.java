/*
 * Scale model that scores candidate ratios between two value arrays. For each candidate ratio v it
 * scales A by (1 + 1/v)/2 and B by (1 + v)/2, then takes the root mean square difference over the
 * index window. It marks an extremum of these residuals with selectExtremum and returns them as a
 * list. The bounds and the step are class-wide constants, not the wrappers passed in.
 */
package com.valrinix.experimental.viewer;

import java.util.Arrays;
import java.util.List;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;

class WindowCorrelator extends AbstractScaleModel {
    public WindowCorrelator( final VolumeLinkPair model ) {
        super( model.firstLineSource, model.secondLineSource );
        // Starts the minimum wrapper at 1, the ratio at which both scale factors equal 1.
        minimum.setValue( Float.valueOf( 1f ) );
    }

    public WindowCorrelator( final ValueWrapper minimum, final ValueWrapper maximum ) {
        super( minimum, maximum );
    }

    @Override
    public float getMinimum() {
        return scaleMin;
    }

    @Override
    public float getMaximum() {
        return scaleMax;
    }

    @Override
    public float getStep() {
        return scaleStep;
    }

    @Override
    protected List createTicks(
        final double[] valuesA, final double[] valuesB,
        final int minimumIndex, final int maximumIndex, final int limit ) {
        final boolean countingEnabled = ViewerFlags.debug;
        // 2 * limit + 1 slots, one per candidate; limit 3 gives 7 residuals.
        double[] residual = new double[ limit * 2 + 1 ];
        double a, b;
        int count;

        for ( int j = 0 ; j < residual.length ; j++ ) {
            final float value = (float)valueAt( j );
            // With v = 2: a = 0.75 and b = 1.5, so B weighs twice as much as A; v = 0 makes 1/v
            // infinite.
            a = ( 1f + 1 / value ) / 2;
            b = ( 1f + value ) / 2;

            count = 0;
            residual[ j ] = 0;
            // Window bounds are inclusive; in debug mode only the first index of the first
            // candidate is evaluated.
            for ( int i = minimumIndex ; i <= maximumIndex ; i++ ) {
                final double diff = valuesA[ i ] * a - valuesB[ i ] * b;
                residual[ j ] += diff * diff;
                count++;
                if ( countingEnabled ) break;
            }
            // When maximumIndex < minimumIndex nothing is summed and the residual stays 0.
            if ( count > 0 ) {
                residual[ j ] /= count;
                residual[ j ] = Math.sqrt( residual[ j ] );
            }
            if ( countingEnabled ) break;
        }

        selectExtremum( residual, false );
        return Arrays.asList ( NumArrays.toObject( residual ) );
    }

    /**
     * Shared by all instances and returned by the getters whatever the constructor received.
     */
    private static float scaleMin = 0.25f, scaleMax = 4f, scaleStep = 0.01f;
}
