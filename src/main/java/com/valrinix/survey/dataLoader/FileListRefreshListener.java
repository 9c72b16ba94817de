/*
 * Action handler that removes the selected entries of its owning FileListPanel through
 * FileListPanel.removeSelectedOf; the event itself is not read.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileListRefreshListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        FileListPanel.removeSelectedOf(owner);
    }

    final FileListPanel owner;

    FileListRefreshListener(FileListPanel fileListPanel) {
        owner=fileListPanel;
    }
}
