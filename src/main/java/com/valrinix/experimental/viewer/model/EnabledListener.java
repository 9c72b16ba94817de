/*
 * Change listener that sets the toggle flag to false, with notification, whenever the enabled
 * holder reads false; a true value leaves the toggle as it is.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EnabledListener implements ChangeListener {
    final ViewerModel2 context;

    EnabledListener(ViewerModel2 context) {
        this.context = context;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!(Boolean) context.enabledHolder.getValue()) {
            context.toggleHolder.toggleFlagO()
                    .setValueNotify(false);
        }
    }
}
