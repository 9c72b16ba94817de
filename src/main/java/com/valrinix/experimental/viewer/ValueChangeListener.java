/*
 * Keeps a PalettePanel in step with an ObservableValue: each change casts the model's current
 * value to GradientPalette and installs it on the view.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.util.ui.PalettePanel;

class ValueChangeListener implements ChangeListener {

    final VolumeSettingsPanel2 owner;
    final ObservableValue model;
    final PalettePanel view;

    ValueChangeListener(final VolumeSettingsPanel2 panel, final PalettePanel palette, final ObservableValue formModel) {
        owner = panel;
        view = palette;
        model = formModel;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        // A value of another type throws ClassCastException here; a null value passes the cast and
        // is handed on as null.
        view.setPalette((GradientPalette) model.getValue());
    }
}
