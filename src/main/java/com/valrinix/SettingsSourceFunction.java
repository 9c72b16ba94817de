/*
 * Function object that, given a SeismicProcessor, returns its relative-mode source for the
 * Settings value fixed at construction.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ValueWrapper;

import fj.F;

class SettingsSourceFunction implements F {
    final Settings mode;
    final SeismicViewerModel owner;

    SettingsSourceFunction(SeismicViewerModel owner, Settings mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public ValueWrapper lookup(SeismicProcessor processor) {
        return processor.getRelModeSource(this.mode);
    }

    /**
     * Casts its argument to SeismicProcessor, so any other type throws ClassCastException.
     */
    @Override
    public Object f(Object processor) {
        return lookup((SeismicProcessor)processor);
    }
}
