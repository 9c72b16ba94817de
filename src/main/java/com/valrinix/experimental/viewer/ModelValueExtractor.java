/*
 * Function object for the fj library that maps a Horizon to its display settings.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonSettingsProcessor;

final class ModelValueExtractor implements F {
    public HorizonSettingsProcessor extractValue(Horizon horizon) {
        return horizon.getDisplaySettings();
    }

    @Override
    public Object f(Object o) {
        // A non-Horizon argument throws ClassCastException.
        return extractValue((Horizon) o);
    }
}
