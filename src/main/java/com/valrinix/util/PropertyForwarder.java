/*
 * Copies the color picked in a UI component into an observable model on every property change
 * event, whichever property changed.
 */
package com.valrinix.util;

import com.valrinix.util.ui.components.BaselineComponent;
import com.valrinix.util.ui.components.ColorChooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyForwarder implements PropertyChangeListener {
        final ObservableValue model;
        final BaselineComponent colorPicker;
        final ColorChooser chooser;

        PropertyForwarder(ObservableValue model, BaselineComponent colorPicker) {
            this.model = model;
            this.colorPicker = colorPicker;
            this.chooser = null;
        }

        PropertyForwarder(ObservableValue model, ColorChooser chooser) {
            this.model = model;
            this.colorPicker = null;
            this.chooser = chooser;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The chooser, when set, takes precedence; otherwise the baseline component must be
            // non-null, since each constructor leaves the other source null.
            model.setValueNotify(chooser != null ? chooser.getColor() : colorPicker.getSelectedColor());
        }
    }
