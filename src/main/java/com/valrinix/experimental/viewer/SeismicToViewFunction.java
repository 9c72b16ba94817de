/*
 * Function from a SeismicUnit to a ValueWrapper derived from the user's unit preference: convert
 * maps UserPreferences.INSTANCE.unitSetting through a ModelToSeismicFunction built for that unit.
 * f casts its argument to SeismicUnit before converting.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.util.ValueWrapper;

import fj.F;

class SeismicToViewFunction implements F {
    final VolumeSettingsPanel owner;

    SeismicToViewFunction(VolumeSettingsPanel volumeSettingsPanel) {
        this.owner = volumeSettingsPanel;
    }

    public ValueWrapper convert(SeismicUnit seismicUnit) {
        return UserPreferences.INSTANCE.unitSetting.map(new ModelToSeismicFunction(this, seismicUnit));
    }
    
    @Override
    public Object f(Object o) {
        return convert((SeismicUnit)o);
    }
}
