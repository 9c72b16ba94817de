package com.valrinix;

import com.valrinix.earth.seismic.SeismicConfig;

import fj.F;

import java.util.List;

/** Starts the view's processing run for the parameters it is given (none while there are none). */
class SectionFactory implements F {
    final SeismicViewerModel owner;

    SectionFactory(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public SeismicProcessor create(SeismicConfig config) {
        // No parameters means no run, so nothing starts until a config arrives.
        if (config == null) {
            return null;
        }
        // The selected tracks are read once, when the run is created.
        List tracks = (List) owner.settings.processing.bindings.selectedItems.getValue();
        // The config goes in as the run's options and its getOptions() as the calibration.
        // getConfig relies on this order.
        return new SeismicProcessor(SeismicViewerModel.loggerOf(owner), config.getOptions(), config, tracks);
    }

    @Override
    public Object f(Object o) {
        return create((SeismicConfig) o);
    }
}
