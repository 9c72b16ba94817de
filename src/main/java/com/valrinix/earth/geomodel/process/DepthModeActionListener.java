/*
 * Combo-box listener that copies the Body selected in a GeoModelPanel's type combo into that
 * panel's model through setSide, so the model follows the selection each time the combo fires.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.Body;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthModeActionListener implements ActionListener
{
    final SurfaceBoundedGeoBodyProcess builder;
    
    final GeoModelPanel owner;
    
    DepthModeActionListener(final GeoModelPanel owner, final SurfaceBoundedGeoBodyProcess builder) {
        this.owner = owner;
        this.builder = builder;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The cast assumes the combo holds Body items; any other item type throws
        // ClassCastException.
        GeoModelPanel.getModelOf(this.owner).setSide((Body)GeoModelPanel.getTypeCombo(this.owner).getSelectedItem());
    }
}
