/*
 * Each time the frame is activated while the owner's dialog is showing, raises that dialog; once
 * the dialog is null or hidden, the listener detaches itself from the frame.
 */
package com.valrinix.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class ActivateFocusListener extends WindowAdapter {
    final JFrame frame;
    final LicenseDialog2 owner;

    ActivateFocusListener(LicenseDialog2 owner, JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        if (LicenseDialog2.getDialogOf(this.owner) == null || !LicenseDialog2.getDialogOf(this.owner).isShowing()) {
            this.frame.removeWindowListener(this);
        } else {
            LicenseDialog2.getDialogOf(this.owner).toFront();
            // With a nonzero NavigationPanel.instanceCount the listener also detaches after this
            // first raise.
            if (0 == NavigationPanel.instanceCount) {
                return;
            }

            this.frame.removeWindowListener(this);
        }
    }
}
