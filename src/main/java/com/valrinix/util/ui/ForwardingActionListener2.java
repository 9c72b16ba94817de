/*
 * On any action event, calls BrowserDialog.dismissOf on the dialog it was built with.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2 implements ActionListener {
    final BrowserDialog owner;

    ForwardingActionListener2(BrowserDialog dia) {
        owner = dia;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserDialog.dismissOf(owner);
    }
}
