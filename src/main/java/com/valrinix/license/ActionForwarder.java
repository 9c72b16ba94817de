/*
 * Turns any action event into a call to the dialog's static proxy validation. The call passes the
 * dialog captured when this listener was built.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the <code>ProxySettingsDialog</code>.
 */
class ActionForwarder implements ActionListener
{
    final ProxySettingsDialog owner;


    ActionForwarder(ProxySettingsDialog dialog) {
        owner = dialog;
    }


    @Override
    public void actionPerformed(final ActionEvent e) {
        ProxySettingsDialog.validateProxyFor(owner);
    }
}
