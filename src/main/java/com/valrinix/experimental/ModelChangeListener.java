/*
 * Forwards each Swing change event to the WellTableModel, always passing the AbstractCurveModel
 * fixed at construction, so the event itself is never read.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
    final AbstractCurveModel model;
    final WellTableModel viewer;

    ModelChangeListener(WellTableModel viewer, AbstractCurveModel model) {

        this.viewer = viewer;
        this.model = model;
    }


    @Override
    public void stateChanged(ChangeEvent event) {
        viewer.onWellChanged(model);
    }
}
