/*
 * Handles the open action by showing a file dialog for reading, built from a fixed title, the
 * header registry, a directory key and the owning panel as parent. It hands the chosen file to a
 * ConsoleReaderHandler that wraps this listener, which also gives it access to the owner.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FileDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The header mapping's open action: reads saved mapping settings back into the panel (ConsoleReaderHandler). */
class OpenFileActionListener implements ActionListener {
    private static final String TITLE = "Open header mapping";
    private static final String DIRECTORY_KEY = "headerMapping.dir";

    final HeaderMappingPanel owner;

    OpenFileActionListener(HeaderMappingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileDialogs.openForReading(TITLE, HeaderMappingPanel.getHeaderRegistry(), DIRECTORY_KEY, owner, (java.io.File) null,
                new ConsoleReaderHandler(this));
    }
}
