/*
 * Copies a File from a value source into a panel and text field whenever a change event arrives.
 */
package com.valrinix.util;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FileFieldSync implements ChangeListener {
    final JPanel panel;
    final JTextField field;
    final ValueSource fileSource;

    FileFieldSync(JPanel panel, JTextField field, ValueSource fileSource) {
        this.panel = panel;
        this.field = field;
        this.fileSource = fileSource;
    }

    @Override
    public void stateChanged(ChangeEvent ignored) {
        // The event is ignored, and the current value is read and cast to File each time.
        ComponentFactory.forwardFile(panel, field, (File) fileSource.getValue());
    }

}
