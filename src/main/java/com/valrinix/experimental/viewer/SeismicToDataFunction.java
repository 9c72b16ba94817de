/*
 * Looks up the gather panel's model state for a seismic kind, reading the owner's model field at
 * each call so it follows any replacement of that model.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class SeismicToDataFunction implements F<com.valrinix.experimental.seismic.SeismicKind,com.valrinix.experimental.viewer.model.SliceSettings>
{
    final GatherSettingsPanel owner;

    SeismicToDataFunction(GatherSettingsPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public com.valrinix.experimental.viewer.model.SliceSettings f(com.valrinix.experimental.seismic.SeismicKind seismicKind)
    {
        return owner.model.getStateFor(seismicKind);
    }
}
