package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.WellBase;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

/** A well curve model as the hover panel reads it: its well, the curve's mnemonic (curveName) and its log once loaded (selectedLog). */
public abstract class WellItem extends AbstractMeasureListener {
    public ObservableValue curveName;
    /**
     * Both fields are public and unset here; a subclass has to assign them.
     */
    public Thunk selectedLog;

    public abstract WellBase getWell();
}
