/*
 * Change listener on an item's collapsed flag within an AbstractItemPanel. When an item is
 * expanded, it collapses the panel's other item buttons and then refreshes the panel. It does
 * nothing while the panel is not in its enabled state, or when the flag became true.
 */
package com.valrinix.experimental.viewer;

import java.util.Collection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableValue;

class SelectionSyncListener implements ChangeListener {
    final AbstractItemPanel owner;

    SelectionSyncListener(AbstractItemPanel panel) {
        this.owner = panel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        boolean hintsShown = FieldFactory.showHints;
        if (!AbstractItemPanel.isEnabledState(this.owner)) {
            return;
        }
        ObservableValue sourceValue = (ObservableValue)event.getSource();
        if (((Boolean)sourceValue.getValue()).booleanValue()) {
            return;
        }
        for (ModelToggleButton button : (Collection<ModelToggleButton>)AbstractItemPanel.accessItemPanels(this.owner).values()) {
            // Without hints, the button whose flag fired is skipped; with hints, nothing is
            // skipped and the loop stops after the first button, collapsing it if it is open.
            if (button.collapsed == sourceValue && !hintsShown) {
                continue;
            }

            if (!(Boolean)button.collapsed.getValue()) {
                // A flag set to true here makes any call of this listener for that flag return at
                // the Boolean check.
                button.collapsed.setValueNotify(Boolean.valueOf(true));
            }

            if (hintsShown) {
                break;
            }
        }

        this.owner.refresh();
    }
}
