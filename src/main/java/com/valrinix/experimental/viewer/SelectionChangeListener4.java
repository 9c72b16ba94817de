package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows on the binding's toggle button whether the session's selection is the section chosen in the polygon editor. */
class SelectionChangeListener4 implements ChangeListener {
    final ToggleBinding owner;

    SelectionChangeListener4(ToggleBinding owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object section = PolygonEditorPanel.dataModelOf(owner.owner).getValue();
        // The button is selected only when both are the same object; a null section always
        // unselects it, even if the selection is null too.
        owner.toggleButton2.setSelected(section != null && section == PolygonEditorPanel.stateOf(owner.owner).selection.getValue());
    }
}
