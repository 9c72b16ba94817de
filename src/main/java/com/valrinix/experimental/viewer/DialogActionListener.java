/*
 * On an action, asks the overlay's session to focus on the overlay's model, reaching both through
 * static accessors on ConeMarkerOverlay.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
    final ConeMarkerOverlay owner;

    DialogActionListener(ConeMarkerOverlay m)
    {
        owner = m;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        ConeMarkerOverlay.getSession(owner).focusOn(ConeMarkerOverlay.getModel(owner));
    }
}
