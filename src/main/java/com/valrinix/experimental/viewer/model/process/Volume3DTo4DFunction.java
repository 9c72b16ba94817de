/*
 * Turns a 3D volume into a 4D one by passing it, the process settings and the fixed sizes 32, 32
 * and 1 to GatherBrickVolume4D.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.GatherBrickVolume4D;
import com.valrinix.experimental.seismic.process.Quad;

import fj.F;

class Volume3DTo4DFunction implements F<Volume3D, Volume4D> {
    final Volume3D inputVolume;
    final Quad processSettings;
    final DipsProcess owner;

    Volume3DTo4DFunction(DipsProcess owner, Volume3D inputVolume, Quad processSettings) {
        this.owner = owner;
        this.inputVolume = inputVolume;
        this.processSettings = processSettings;
    }

    /**
     * A null input falls back to the volume given at construction; if that is null too, the result
     * is null.
     */
    public Volume4D toVolume4D(Volume3D input) {
        if (input == null) {
            input = inputVolume;
        }
        if (input == null) return null;

        return new GatherBrickVolume4D(input, processSettings, 32, 32, 1);
    }

    @Override
    public Volume4D f(Volume3D input) {
        return toVolume4D(input);
    }
}
