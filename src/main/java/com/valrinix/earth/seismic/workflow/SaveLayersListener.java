/*
 * Forwards each action event to its owning surface-layers panel, so a click on the save button
 * writes the layer list through SurfaceLayersEntryPanel.saveLayers.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveLayersListener implements ActionListener
{
    final SurfaceLayersEntryPanel owner;
    
    SaveLayersListener(SurfaceLayersEntryPanel owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        owner.saveLayers();
    }
}
