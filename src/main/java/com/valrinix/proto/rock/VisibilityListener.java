/*
 * On each change, shows or hides the owner's expanded panel to match the settings' visible value,
 * which must be a Boolean.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityListener implements ChangeListener {
    final CurveTabPanel owner;

    VisibilityListener(final CurveTabPanel owner) {
	this.owner = owner;
    }

    public void stateChanged(final ChangeEvent event) {
	final var panel = CurveTabPanel.getExpandedPanel(owner);
	panel.setVisible((Boolean) CurveTabPanel.getSettings(owner).visible.getValue());
    }
}
