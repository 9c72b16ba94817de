/*
 * On each change of the file model, passes its File and the text field to
 * ComponentFactory.forwardFile, with null as the first argument.
 */
package com.valrinix.util;

import java.io.File;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FileFieldUpdater implements ChangeListener {
            final JTextField field;
            final ValueWrapper fileSource;

            FileFieldUpdater(JTextField field, ValueWrapper fileSource) {
                this.field = field;
                this.fileSource = fileSource;
            }

            @Override
            public void stateChanged(ChangeEvent e) {
                // The model's value must be a File or null, or the cast fails.
                ComponentFactory.forwardFile(null, field, (File) fileSource.getValue());
            }
        }
