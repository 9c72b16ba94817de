package com.valrinix.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the dialog's link shows the text of the report. */
class LinkClickListener extends MouseAdapter {
    final ErrorDialog owner;

    LinkClickListener(ErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any button and any click opens the report.
        ErrorDialog.invokeShowReport(owner);
    }
}
