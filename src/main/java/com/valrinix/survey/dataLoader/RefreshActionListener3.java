package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refresh button of FileListPanel: rebuilds the table from the file registry. */
class RefreshActionListener3 implements ActionListener {
    final FileListPanel owner;

    RefreshActionListener3(FileListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The whole rebuild happens in refreshTable; this listener only forwards the click.
        owner.refreshTable();
    }
}
