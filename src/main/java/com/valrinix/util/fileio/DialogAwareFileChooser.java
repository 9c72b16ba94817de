package com.valrinix.util.fileio;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * File chooser that attaches a close listener to its dialog.
 *
 */
final class DialogAwareFileChooser extends JFileChooser {
    @Override
    protected JDialog createDialog(final Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        dialog.addWindowListener(new DialogCloseListener(this, dialog));
        return dialog;
    }
}
