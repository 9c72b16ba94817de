/*
 * Toolbar action that asks its ModelOwner to import a file; an IllegalArgumentException from the
 * import is shown in an error dialog with its message, while other exceptions propagate.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class RunAction extends ToolAction {
    final ModelOwner owner;

    RunAction(ModelOwner mainframe, String s, String s1, int i, ImageIcon imageicon) {
        super(s, s1, i, imageicon);
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            owner.importFile();
        } catch(IllegalArgumentException illegalargumentexception) {
            ErrorDialogs.showError(owner, illegalargumentexception.getMessage());
        }
    }
}
