/*
 * Hides the registration dialog it was built with whenever any action fires, and never reads the
 * event itself.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the <code>RegistrationDialog</code> on an action.
 */
class HideWindowListener implements ActionListener
{
    final RegistrationDialog window;


    HideWindowListener(RegistrationDialog dialog) {
        window = dialog;
    }


    @Override
    public void actionPerformed(final ActionEvent e) {
        window.setVisible(false);
    }
}
