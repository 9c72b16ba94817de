package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the view state from the policy's items and refreshes the owner.
 */
class RemoveItemAction implements ActionListener
{
    final ViewState item;
    final WellCurveFormPanel owner;

    RemoveItemAction(WellCurveFormPanel owner, ViewState item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        ((AlwaysActivePolicy) owner.state).segments.removeItem(item);
        owner.rebuild();
    }
}
