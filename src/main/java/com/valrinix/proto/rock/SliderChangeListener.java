/*
 * Rebuilds the data panel's grid when a slider model changes, reading both current integer values
 * so the grid always receives x and y together.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
    final RockDataPanel owner;
    SliderChangeListener(RockDataPanel dataPanel) {
        owner=dataPanel;
    }
    public void stateChanged(ChangeEvent ce) {
        final int x=((Integer)RockDataPanel.getXModel(owner).getValue()).intValue();
        final int y=((Integer)RockDataPanel.getYModel(owner).getValue()).intValue();
        RockDataPanel.getGrid(owner).rebuild(x,y);
    } //end stateChange   
}
