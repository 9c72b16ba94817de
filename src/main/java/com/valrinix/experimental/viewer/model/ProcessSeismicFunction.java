/*
 * Function from a flattener process to the velocity model it reports through getSampleSource; the
 * owner viewer model is kept as a field, but f reads only its argument.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;

import fj.F;

class ProcessSeismicFunction implements F<FlattenerProcess, VelocityModel> {
    final SeismicViewerModel owner;

    ProcessSeismicFunction(SeismicViewerModel owner) {
        this.owner = owner;
    }

    @Override
    public VelocityModel f(FlattenerProcess value) {
        return value.getSampleSource();
    }
}
