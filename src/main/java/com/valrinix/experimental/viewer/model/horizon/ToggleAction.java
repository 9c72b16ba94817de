/*
 * Provides a tool action that flips the horizon's boolean toggle property each time it is
 * performed. It registers with context-menu priority 23 when constructed.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ToggleAction extends ToolAction
{
    final Horizon owner;

    ToggleAction(Horizon h0, String s)
    {
        super(s);
        owner = h0;
        ContextMenuBuilder.setActionPriority(this, 23);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The property must hold a non-null Boolean, because it is unboxed before its negation is
        // written back.
        boolean state = ((Boolean)owner.toggleProperty.getValue()).booleanValue();
        owner.toggleProperty.setValue(Boolean.valueOf(!state));
    }
}
