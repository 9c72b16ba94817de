/*
 * Combo-box listener that writes the string selected in a GeoModelPanel's item combo into that
 * panel's model as its name, each time the combo fires.
 */
package com.valrinix.earth.geomodel.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameActionListener implements ActionListener
{
    final SurfaceBoundedGeoBodyProcess builder;
    
    final GeoModelPanel owner;
    
    NameActionListener(final GeoModelPanel owner, final SurfaceBoundedGeoBodyProcess builder) {
        this.owner = owner;
        this.builder = builder;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // The cast requires String items in the combo; a null selection is passed through to
        // setName as null.
        GeoModelPanel.getModelOf(this.owner).setName((String)GeoModelPanel.getItemCombo(this.owner).getSelectedItem());
    }
}
