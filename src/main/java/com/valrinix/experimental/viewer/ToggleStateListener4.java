/*
 * Keeps the owner's active-item list in step with a boolean observable. On each change event, a
 * true value adds the registry item once and a false value removes it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener4 implements ChangeListener {
    final ObservableValue value;
    final NamedRegistryItem key;
    final ViewerPanel owner;

    ToggleStateListener4(ViewerPanel viewerpanel, ObservableValue observablevalue, NamedRegistryItem namedregistryitem) {
        owner = viewerpanel;
        value = observablevalue;
        key = namedregistryitem;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Unboxing expects a non-null Boolean; a null value would throw NullPointerException.
        if ((Boolean) value.getValue()) {
            // The contains check stops duplicates when true is reported more than once.
            if (!ViewerPanel.getSettings(owner).activeItems.contains(key)) {
                ViewerPanel.getSettings(owner).activeItems.add(key);
            } else {
                return;
            }
        } else {
            ViewerPanel.getSettings(owner).activeItems.remove(key);
        }
    }
}
