/*
 * When run, shows a modal error dialog with the given parent, message and title and the error
 * icon; being a Runnable, it can be handed to the event thread.
 */
package com.valrinix.util.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

final class ErrorDialogTask implements Runnable {

    final Component parent;
    final String title;
    final String message;

    ErrorDialogTask(final Component parent2, final String message2, final String title2) {
        parent = parent2;
        message = message2;
        title = title2;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(parent, message,
                title, JOptionPane.ERROR_MESSAGE, IconType.ERROR_ICON.getImageIcon());
    }
}
