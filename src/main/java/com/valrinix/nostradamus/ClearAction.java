/*
 * Toolbar action that asks its owning ProcessSetupPanel to remove the selected ratio when
 * triggered; the icon type and text go to the ToolAction superclass.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;

import java.awt.event.ActionEvent;

class ClearAction extends ToolAction {
    final ProcessSetupPanel owner;

    ClearAction(ProcessSetupPanel processsetuppanel, IconType icontype, String s) {
        super(icontype, s);
        owner = processsetuppanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.removeSelectedRatio();
    }
}
