/*
 * An action tied to one horizon. When fired, it applies to the horizon's project the propagator
 * that Horizon.propagatorOf builds for that horizon.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class CommandAction3 extends ToolAction
{
    final Horizon owner;

    CommandAction3(Horizon h0, String s)
    {
        super(s);
        owner = h0;
        // Registers a priority of 20 for this action with ContextMenuBuilder as soon as the action
        // is constructed.
        ContextMenuBuilder.setActionPriority(this, 20);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.project.apply(Horizon.propagatorOf(owner));
    }
}
