package com.valrinix;

import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.viewer.model.ViewerModel5;

import fj.F;

/**
 * Maps a {@link ViewerModel5} to its source.
 */
class WellIdMapper implements F {
    /**
     * The view model this function belongs to.
     */
    final ProcessingViewModel owner;

    WellIdMapper(ProcessingViewModel owner) {
        this.owner = owner;
    }

    public Labelled extractWell(ViewerModel5 x) {
        return x.getSource();
    }

    @Override
    public Object f(Object o) {
        return extractWell((ViewerModel5) o);
    }
}
