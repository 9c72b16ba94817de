package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;

import javax.swing.JComponent;

/** Supplies a component together with its model and info. */
public interface ComponentSource {
    /** Return the model for this component. */
    ValueWrapper getModel();

    /** Return the {@link JComponent} used for this component. */
    JComponent getComponent();

    /** Return the info for this component. */
    Observable2 getInfo();

}
