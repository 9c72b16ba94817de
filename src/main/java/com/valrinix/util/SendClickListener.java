/*
 * Action listener that ignores the event and passes the ErrorDialog it was built with to
 * ErrorDialog.invokeOnSend on each action.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendClickListener
        implements ActionListener {
    final ErrorDialog owner;

    SendClickListener(ErrorDialog mainWindow1) {
        this.owner = mainWindow1;
    }


    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ErrorDialog.invokeOnSend(this.owner);
    }
}
