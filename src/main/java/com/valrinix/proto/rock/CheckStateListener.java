/*
 * Keeps a panel's selected flag in step with a shared selection model: the panel counts as
 * selected only when the model's value is the very same object as its well, and it repaints only
 * when the flag flips.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckStateListener implements ChangeListener
{
    final DepthIntervalPanel owner;

    CheckStateListener(DepthIntervalPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent)
    {
        boolean oldState = DepthIntervalPanel.isSelected(owner);
        DepthIntervalPanel.setSelected(owner, DepthIntervalPanel.getSelectionModel(owner).getValue() == DepthIntervalPanel.getWell(owner) );
        if (oldState != DepthIntervalPanel.isSelected(owner)) owner.repaint();
    }
}
