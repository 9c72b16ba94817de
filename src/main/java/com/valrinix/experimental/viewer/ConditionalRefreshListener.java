/*
 * On each change, refreshes the point layer's points while it is being edited; otherwise it
 * commits them, so exactly one of the two runs per event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConditionalRefreshListener implements ChangeListener {

    final EditablePointLayer owner;

    ConditionalRefreshListener(final EditablePointLayer dragTool) {
        owner = dragTool;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        if (EditablePointLayer.isEditingOf(owner)) {
            owner.refreshPoints();
            return;
        }
        owner.commitPoints();
    }
}
