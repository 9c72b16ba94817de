/*
 * Saves a FilePropertyMap and rebuilds it. refresh lets PropertyMapMemento capture the shared map
 * state and then adds the map's source file. buildOriginator creates a new FilePropertyMap from
 * the stored extents, property name, property class, unit and that file.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.propertymap.PropertyMapMemento;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

import org.jscience.physics.units.Unit;

public class ILCLFilePropertyMap$ILCLFilePropertyMapMemento extends PropertyMapMemento {
    private File fileSource;

    public ILCLFilePropertyMap$ILCLFilePropertyMapMemento(FilePropertyMap originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        super.refresh();
        // Keeps the source file alongside the base state, so a rebuilt map points at the same
        // file.
        this.fileSource = ((FilePropertyMap) getOriginator()).getFile();
    }

    public FilePropertyMap buildOriginator_3() {
        Extent2 extents;
        // The stored unit is parsed back into a Unit with Unit.valueOf.
        Unit unit = Unit.valueOf(this.unit);
        // The property class is itself stored as a memento and must rebuild as a
        // PropertyWorkflowClass.
        PropertyWorkflowClass propertyClass = (PropertyWorkflowClass) this.propertyClass.getOriginator();
        if (volumeExtents != null) {
            extents = (Extent2) volumeExtents.getOriginator();
        } else {
            // If no extents were stored, the default sample set from SampleSetFactory is used in
            // their place.
            extents = SampleSetFactory.defaultSamples();
            if (GridExtent.debugFlag != 0) {
                extents = (Extent2) volumeExtents.getOriginator();
            }
        }
        return new FilePropertyMap(extents, propertyName, propertyClass, unit, fileSource);
    }

    @Override
    protected MementoProvider buildOriginator() {
        return buildOriginator_3();
    }
}
