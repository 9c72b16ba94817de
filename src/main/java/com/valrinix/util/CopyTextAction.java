/*
 * When the action fires, copies the text area's whole current text to the system clipboard as a
 * plain string.
 */
package com.valrinix.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class CopyTextAction implements ActionListener {

    CopyTextAction(ErrorDialog errordialog, JTextArea textarea) {
        owner = errordialog;
        area = textarea;
    }

    final ErrorDialog owner;
    final JTextArea area;

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        // The text is read at click time, not at construction; the null owner means no callback
        // when the clipboard is later overwritten.
        clipboard.setContents(new StringSelection(area.getText()), null);
    }
}
