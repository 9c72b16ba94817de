/*
 * Keeps a toggle button and an observable selection property in step. The constructor hooks a
 * ToggleSyncListener onto the property so that its changes reach the button, while this class
 * reacts to clicks. Turning the button on makes the wrapped node the model's selection; turning it
 * off, or turning it on while FieldFactory.showHints is set, writes false into the node's value
 * property.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

final class ToggleSelectionListener implements ActionListener {
    final JToggleButton toggle;

    final ObservableValue selectionHolder;

    final SeismicViewerModel settings;
    final ValueWrapper selectable;
    private final ChangeListener selectionSync;

    ToggleSelectionListener(JToggleButton toggle, ObservableValue property, SeismicViewerModel settings, ValueWrapper wrapper) {
        this.toggle = toggle;
        this.selectionHolder = property;
        this.settings = settings;
        this.selectable = wrapper;
        this.selectionSync = new ToggleSyncListener(this);
        property.addChangeListener(this.selectionSync);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.toggle.isSelected()) {
            // Without a model, a click that turns the button on does nothing at all.
            if (this.settings == null) {
                return;
            }

            this.settings.setSelection((ModelNode) this.selectable.getValue());
            if (!FieldFactory.showHints) {
                return;
            }
        }

        ModelNode node = (ModelNode) this.selectable.getValue();
        if (this.selectable != null) {
            node.getValueProperty().setValue(Boolean.valueOf(false));
        }

    }
}
