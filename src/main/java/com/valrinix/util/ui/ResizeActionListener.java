/*
 * Action listener that, on any action event, passes its owning file list panel to the static
 * removeSelectedFor helper.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeActionListener implements ActionListener {
    final FileListPanel owner;
    ResizeActionListener(FileListPanel pOwner) {
        owner = pOwner;
    }

    /* (non-Javadoc)
      * @see ActionListener#actionPerformed(ActionEvent)
      */
    public void actionPerformed(ActionEvent arg0) {
        FileListPanel.removeSelectedFor(owner);
    }
}
