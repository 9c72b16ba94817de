/*
 * Toolbar action that passes its labels, shortcut and icon to ToolAction and, on each action
 * event, asks its ProcessSetupPanel to rebuild through the static triggerRebuild accessor, without
 * reading the event.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class ToolbarAction extends ToolAction {

    final ProcessSetupPanel owner;

    ToolbarAction(ProcessSetupPanel owner, String longLabel, 
            String shortLabel, int shortcut, 
            ImageIcon icon) {
        super( longLabel, shortLabel, shortcut, icon);
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.valrinix.util.ui.ToolAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        ProcessSetupPanel.triggerRebuild(owner);
    }
}
