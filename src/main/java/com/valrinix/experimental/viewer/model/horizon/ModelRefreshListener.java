/*
 * Forwards every change event to AbstractHorizonModel.refresh for the model it was built with. The
 * event's contents are ignored, so any change source triggers the same full refresh.
 */
package com.valrinix.experimental.viewer.model.horizon;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelRefreshListener
        implements ChangeListener {

    final AbstractHorizonModel model;

    /*
    * Ctor
    * */
    ModelRefreshListener(AbstractHorizonModel model) {
        this.model = model;
    }

    /*
    * stateChanged
    * */
    @Override
    public void stateChanged(ChangeEvent e) {
        AbstractHorizonModel.refresh(model);
    }

}
