/*
 * When the panel's model changes, takes the unit of the model's current seismic data and writes it
 * into the panel's source property, notifying listeners only if it differs from the value already
 * held.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

class ModelSyncListener implements ChangeListener
{
    final VolumeSettingsPanel owner;

    ModelSyncListener(VolumeSettingsPanel outer)
    {
        owner = outer;
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        SeismicUnit ts = (SeismicUnit) SeismicViewerModel.unitOf((CurveProvider) VolumeSettingsPanel.getModel(owner).getSeismic());

        // The equality test keeps repeated identical updates from firing the source property's
        // listeners again. Because equals is called on ts, the unit lookup must not return null.
        if (!ts.equals(VolumeSettingsPanel.getSourceProperty(owner).getValue()))
            VolumeSettingsPanel.getSourceProperty(owner).setValueNotify(ts);
    }
}
