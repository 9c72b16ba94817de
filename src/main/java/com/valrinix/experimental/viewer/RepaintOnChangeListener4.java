/*
 * On every change event, refreshes the owner ProjectViewPanel's status first and then repaints its
 * tree, so the tree shows the updated state.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener4 implements ChangeListener {
    final ProjectViewPanel owner;

    RepaintOnChangeListener4(ProjectViewPanel outer) {
        this.owner = outer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ProjectViewPanel.updateStatusOf(owner);
        ProjectViewPanel.getTree(owner).repaint();
    }
}
