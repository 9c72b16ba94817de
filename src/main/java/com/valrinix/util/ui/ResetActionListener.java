/*
 * Action listener that, on any action event, passes its owning file list panel to the static
 * openFilesFor helper.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final FileListPanel owner;
    ResetActionListener(FileListPanel pOwner) {
        owner = pOwner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        FileListPanel.openFilesFor(owner);
    }
}
