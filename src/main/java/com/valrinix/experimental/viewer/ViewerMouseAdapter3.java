/*
 * Mouse handling for horizon picking, with every step delegated to HorizonPickingTool. A plain
 * left press while the tool is enabled either sets the horizon's menu node value to false on a
 * double click, or tries handlePress and then startUpdate, consuming the event on the first that
 * succeeds. A release runs handleDrag and then clears. A drag needs meta down and tries
 * handleRelease before clearing and restarting the update.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ui.InputEvents;

class ViewerMouseAdapter3 extends MouseAdapter
{

    final HorizonPickingTool owner;

    ViewerMouseAdapter3(final HorizonPickingTool owner)
    {

        super();
        this.owner = owner;
    }


    @Override
    public void mousePressed(final MouseEvent e)
    {

        // The pick state is cleared before the checks, so a rejected press leaves no state behind.
        HorizonPickingTool.clearPickState(owner);
        // The enabled value must be a Boolean; null throws on unboxing.
        if (!InputEvents.isLeftClick(e) || InputEvents.isNotPlainClick(e) || !(Boolean) HorizonPickingTool.getEnabled(owner).getValue()) {
            return;
        }
        final Horizon h = (Horizon) HorizonPickingTool.getHorizon(owner).getValue();
        // The double click is checked first, so it never reaches handlePress or startUpdate.
        if (InputEvents.isDoubleClick(e)) {
            h.menuNode.getValueProperty().setValue(false);
            e.consume();
        }
        else if (HorizonPickingTool.handlePress(owner, e)) {
            e.consume();
        }
        else if (HorizonPickingTool.startUpdate(owner, h, e.getX(), e.getY())) {
            e.consume();
        }
    }


    @Override
    public void mouseReleased(final MouseEvent e)
    {

        if (HorizonPickingTool.handleDrag(owner, e)) {
            e.consume();
        }
        // The pick state is cleared after handleDrag, so handleDrag can still read it.
        HorizonPickingTool.clearPickState(owner);
    }


    @Override
    public void mouseDragged(final MouseEvent e)
    {

        // A drag that lacks meta, is not a plain click or happens while the tool is disabled only
        // clears the pick state.
        if (!InputEvents.isMetaDown(e) || InputEvents.isNotPlainClick(e) || !(Boolean) HorizonPickingTool.getEnabled(owner).getValue()) {
            HorizonPickingTool.clearPickState(owner);
            return;
        }
        else if (HorizonPickingTool.handleRelease(owner, e)) {
            return;
        }
        else {
            // The pick state is cleared before startUpdate, so the new update begins from empty
            // state.
            HorizonPickingTool.clearPickState(owner);
            if (HorizonPickingTool.startUpdate(owner, (Horizon) HorizonPickingTool.getHorizon(owner).getValue(), e.getX(), e.getY())) {
                return;
            }
        }
    }


}
