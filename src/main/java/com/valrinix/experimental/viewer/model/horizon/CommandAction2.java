/*
 * An action tied to one horizon. When fired, it removes that horizon from its view state's store
 * and then applies the view state's pending change to the horizon's project.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class CommandAction2 extends ToolAction
{
    final Horizon owner;

    CommandAction2(Horizon h0, String s)
    {
        super(s);
        owner = h0;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.viewState.store.remove(owner);
        owner.project.apply(owner.viewState.pending);
    }
}
