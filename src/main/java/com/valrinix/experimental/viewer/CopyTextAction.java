/*
 * Copies the full text of a text area to the system clipboard each time the action fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class CopyTextAction implements ActionListener {
    final JTextArea area;

    CopyTextAction(JTextArea area) {
        this.area = area;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        // The whole text is taken, not just the selected part, and the null owner means nothing is
        // told when other contents later replace it.
        StringSelection selection = new StringSelection(this.area.getText());
        clipboard.setContents(selection, null);
    }
}
