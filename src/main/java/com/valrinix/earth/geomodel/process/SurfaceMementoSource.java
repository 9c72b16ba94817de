/*
 * Bilinear property map whose saved form is a FilePropertyMap built from its own name, workflow
 * class and unit plus the owning panel's file.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.horizon.FilePropertyMap;
import com.valrinix.earth.propertymap.BilinearPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

class SurfaceMementoSource extends BilinearPropertyMap
{
    final FileHorizonDataPanel owner;
    
    SurfaceMementoSource(final FileHorizonDataPanel owner, final PropertyMap2 propertyMap2) {
        super(propertyMap2);
        this.owner = owner;
    }
    
    @Override
    public Memento getMemento() throws SerialisationException {
        // A new FilePropertyMap is built on each call, so the file recorded is the one the owner
        // panel holds when the memento is taken.
        return new FilePropertyMap(this.name, this.workflowClass, this.unit, FileHorizonDataPanel.getFileOf(this.owner)).getMemento();
    }
}
