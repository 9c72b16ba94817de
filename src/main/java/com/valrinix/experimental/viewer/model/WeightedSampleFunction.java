package com.valrinix.experimental.viewer.model;

import com.valrinix.TrackSettings;
import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;
import fj.F2;

import java.util.List;

/**
 * Two-argument adapter that traces a function using ratios taken from event weights.
 */
class WeightedSampleFunction implements F2 {

    /** The model from which the event weights are retrieved. */
    final AbstractViewerModel weights;
    
    /** Reference to the owning model. */
    final ViewerItem2 owner;

    /**
     * Creates a new instance.
     * @param owner the owning model
     * @param weights the model from which the event weights are retrieved
     */
    WeightedSampleFunction(final ViewerItem2 owner, final AbstractViewerModel weights) {
        this.owner=owner;
        this.weights=weights;
    }


    /**
     * Traces the given function through the velocity model, using the start values of the
     * event weights as ratios.
     *
     * @param T input velocity model
     * @param F input function
     * @return output grid array, or {@code null} when there are no event weights
     */
    public Grid2D[] computeWeights( final StratifiedVelocityModel T, final Evaluable F){
        final boolean lazy = ViewerItem2.lazyMode;
        final List<TrackSettings> eventWeights = (List) weights.dataAccess.root.getValue();

        // Null or empty weights give null, not an empty array; callers must check for it.
        if( eventWeights == null || eventWeights.size()==0 ) {
            return null;
        }

        float[] mixingRatios = null;
        if( eventWeights != null ) {
            mixingRatios = new float[ eventWeights.size() ];
            for( int i=0; i< mixingRatios.length ;i++ ) {
                // Each start value must hold a Float, or the cast throws.
                mixingRatios[i] = (Float) eventWeights.get(i).startValue.getValue();
                // In lazy mode only the first ratio is filled and the rest stay 0.
                if( lazy ) { break; }
            }
        }
        // Traced over the full range from zero to Double.MAX_VALUE.
        return T.traceRays( F, 0.0, Double.MAX_VALUE, mixingRatios );
    }

    @Override
    public Object f( final Object o, final Object o1 ) {
        return computeWeights( (StratifiedVelocityModel) o, (Evaluable) o1 );
    }
    
}
