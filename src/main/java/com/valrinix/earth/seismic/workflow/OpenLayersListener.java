/*
 * Forwards each action event to its owning surface-layers panel, so a click on the open button
 * loads a saved layer list through SurfaceLayersEntryPanel.openLayers.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLayersListener implements ActionListener
{
    final SurfaceLayersEntryPanel owner;
    
    OpenLayersListener(SurfaceLayersEntryPanel owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.openLayers();
    }
}
