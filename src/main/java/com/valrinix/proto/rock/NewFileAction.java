/*
 * Action that starts a new document: it clears the application's file path and asks a yes/no
 * question, and on yes closes the current document and loads a fresh one built by a new
 * TreeModelBuilder.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
class NewFileAction extends ToolAction
{
    final RockApplication application;
    NewFileAction(RockApplication source, String name, String hint, int mnemonic, ImageIcon icon)
    {
        super(name, hint, mnemonic, icon);

        application = source;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // The path is cleared before the question is asked, so it stays cleared even when the user
        // answers no.
        RockApplication.setFilePath(application, null);
        if (ErrorDialogs.confirmYesNo((Component) application, (Object) strings)) {
            application.close();
            RockApplication.loadDocumentFor(application, new TreeModelBuilder());
        }
    }

    /**
     * The prompt text is built once, at class load, by passing the literal through toXorChars and
     * then decode.
     */
    private static String strings = decode(toXorChars(""));

    private static char[] toXorChars(String s) {
        char[] text = s.toCharArray();
        if (text.length == 1) {
            text[0] ^= 45;
        }
        return text;
    }

    private static String decode(char[] text) {
        int n = text.length;
        for (int i = 0; i < n; i++) {
            // Each char is XORed with the key entry at i % 5, so the five-value key repeats every
            // five chars.
            text[i] ^= new int[]{11, 9, 118, 16, 45} [i % 5];
        }

        return new String(text).intern();
    }
}
