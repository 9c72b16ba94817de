/*
 * Change listener for a VolumeSettingsPanel. It copies the unit resolved from the source property
 * into the panel model's seismic property when the two differ. It then recomputes the display
 * property by converting the model's IntBounds3D state from the model's seismic unit to the source
 * unit.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.IntBounds3D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

class SelectionChangeListener2 implements ChangeListener {

    final VolumeSettingsPanel owner;

    SelectionChangeListener2(final VolumeSettingsPanel panel) {
        owner = panel;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        final SeismicUnit source = (SeismicUnit) SeismicViewerModel.unitOf((CurveProvider) VolumeSettingsPanel.getSourceProperty(owner).getValue());
        // The equality test skips the write when the model already holds this unit.
        if (!source.equals(VolumeSettingsPanel.getModel(owner).getSeismic())) {
            VolumeSettingsPanel.getModel(owner).seismicProperty.setValue(source);
        }
        // The updating flag is true only for the duration of the display write and is reset right
        // after it.
        VolumeSettingsPanel.setUpdating(owner, true);
        // getSeismic is read after the update above, so the conversion starts from the new unit;
        // the target unit is the raw source value cast to SeismicUnit, not the unitOf result.
        VolumeSettingsPanel.getDisplayProperty(owner).setValue(owner.convertModel((IntBounds3D) VolumeSettingsPanel.getModel(owner).stateValue.getValue(), VolumeSettingsPanel.getModel(owner).getSeismic(), (SeismicUnit) VolumeSettingsPanel.getSourceProperty(owner).getValue()));
        VolumeSettingsPanel.setUpdating(owner, false);
    }
}
