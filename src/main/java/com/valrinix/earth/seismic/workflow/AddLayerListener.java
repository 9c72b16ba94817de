/*
 * Forwards each action event to its owning surface-layers panel, so every click on the add button
 * appends one layer through SurfaceLayersEntryPanel.addLayer.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLayerListener implements ActionListener
{
    final SurfaceLayersEntryPanel owner;
    
    AddLayerListener(SurfaceLayersEntryPanel owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        owner.addLayer();
    }
}
