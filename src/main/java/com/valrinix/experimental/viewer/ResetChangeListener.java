/*
 * Passes any change event on to its SelectableListModel through fireChanged, giving itself as the
 * source and -1 for both index arguments.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ResetChangeListener implements ChangeListener {
    final SelectableListModel owner;

    ResetChangeListener(SelectableListModel model) {
        this.owner = model;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        SelectableListModel.fireChanged(owner, this, -1, -1);
    }
}
