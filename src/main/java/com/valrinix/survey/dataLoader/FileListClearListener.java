/*
 * Action handler that clears every entry of its owning FileListPanel through
 * FileListPanel.clearAllOf; the event itself is not read.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileListClearListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        FileListPanel.clearAllOf(owner);
    }

    final FileListPanel owner;

    FileListClearListener(FileListPanel fileListPanel) {
        owner=fileListPanel;
    }
}
