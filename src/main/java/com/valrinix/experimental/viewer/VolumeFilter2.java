/*
 * Predicate, used through fj.F, that decides whether a 4D volume passes the panel's inline and
 * crossline selection. Null input or disabled filtering accepts, and an invalid range rejects.
 * Otherwise both of the volume's series must match samples built from the panel ranges.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

/**
 * Accepts volumes whose series match the axes configured on the panel;
 * everything passes while filtering is disabled.
 */
class VolumeFilter2 implements F {
    final ProductFormPanel context;

    VolumeFilter2(ProductFormPanel context) {
        this.context = context;
    }

    public Boolean accept(Volume4D input) {
        if( input == null) return Boolean.TRUE;

        // Unboxing throws NullPointerException if volumeEnabled holds null.
        boolean isEnabled = (Boolean) context.volumeEnabled.get();
        if( !isEnabled) return Boolean.TRUE;

        boolean isComplete = context.inlineRange.isValid() && context.crosslineRange.isValid();
        if( !isComplete) return Boolean.FALSE;

        Series inlineSeries = input.getInlineSeries();
        Series crosslineSeries = input.getCrosslineSeries();

        // Each panel range is applied to the volume's own axis, and both dimensions must match for
        // acceptance.
        LinearAxis inlineAxis = context.inlineRange.createSample( input.getInlineAxis() );
        LinearAxis crosslineAxis = context.crosslineRange.createSample( input.getCrosslineAxis() );

        return inlineSeries.matches(inlineAxis) &&
               crosslineSeries.matches( crosslineAxis);
    }

    @Override
    public Object f( Object element ) {
        return accept( (Volume4D) element);
    }
}
