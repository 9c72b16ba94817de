package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewChangeListener implements ChangeListener {
    final AbstractRectangleBinding owner;
    /** On a ProductPanel's selection: the panel reads the new selection point (its timer updates the rows). */
    final ProductPanel panel;

    ViewChangeListener(AbstractRectangleBinding abstractrectanglebinding) {
        this.owner = abstractrectanglebinding;
        this.panel = null;
    }

    ViewChangeListener(ProductPanel panel) {
        this.owner = null;
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        if (panel != null) {
            ProductPanel.accessReadSelection(panel);
            return;
        }
        owner.update();
    }
}
