/*
 * Action whose computed value is a new SampleModel built for the seismic viewer model each time
 * compute runs.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.util.ActionBase;

class StateAction extends ActionBase {
    final SeismicViewerModel model;

    StateAction(SeismicViewerModel model) {
        this.model = model;
    }

    protected SampleModel createState() {
        return new SampleModel(model);
    }

    @Override
    protected SampleModel compute() {
        return createState();
    }
}
