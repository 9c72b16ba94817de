/*
 * Action listener that, on every action event, passes the FileListPanel given at construction to
 * FileListPanel.clearFilesFor.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener implements ActionListener {

    HandlerActionListener(FileListPanel panel) {
        target = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        FileListPanel.clearFilesFor(target);
    }

    final FileListPanel target;
}
