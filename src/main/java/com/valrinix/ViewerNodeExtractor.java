package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Maps a {@link SeismicDataModel} to its result binding.
 *
 * @see SeismicDataModel
 * @see TrackSettings
 * @see ValueWrapper
 */
 class ViewerNodeExtractor implements F {
    /** The TrackSettings this function belongs to */
    final TrackSettings source;

    /**
     * Creates a new function for the specified TrackSettings.
     *
     * @param source The TrackSettings this function belongs to
     */
    ViewerNodeExtractor(TrackSettings source) {
        this.source = source;
    }

    public ValueWrapper extractPayload(SeismicDataModel x) {
        return x.resultBinding;
    }

    @Override
    public Object f(Object o) {
        return extractPayload((SeismicDataModel) o);
    }
}
