package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.IceBridge;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The info panel's link button: links the viewer to the remote application (IceBridge) or, when linked, unlinks it. */
@SuppressWarnings("serial")
class ToggleLinkAction extends AbstractAction {
    ToggleLinkAction(final ModelInfoPanel owner, final String name) {
        super(name);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only an exact TRUE counts as linked. A null or FALSE state activates the link.
        if (Boolean.TRUE.equals(IceBridge.state.getValue())) {
            IceBridge.deactivate();
        } else {
            IceBridge.activate2();
        }
    }
}
