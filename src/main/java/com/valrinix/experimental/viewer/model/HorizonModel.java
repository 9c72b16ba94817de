package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/**
 * The horizon-editing side of the viewer's session model: whether horizons may be edited now (the
 * application's horizon menu items follow it). The session model, SeismicViewerModel, is the one
 * HorizonModel: the horizon settings page hands it to its horizon form as such.
 */
public abstract class HorizonModel {

    /**
     * Starts true, so horizons can be edited until something sets this to false.
     */
    public final ObservableValue editingEnabled = new ObservableValue(null, Boolean.TRUE);

    /** The horizons a new (formula) horizon joins once the horizon form applies it. */
    public abstract com.valrinix.util.ItemCollection getSelectedItem();
}
