package com.valrinix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Follows the update dialog's link: hands the first choice (the download page) to the dialog's current handler.
 */
class LinkMouseListener extends MouseAdapter {
    final AboutDialog owner;

    LinkMouseListener(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Does nothing when the dialog has no current handler. Every click counts, single or
        // repeated.
        if (AboutDialog.getCurrent(owner) != null) {
            AboutDialog.getCurrent(owner).onFirst();
        }
    }
}
