/*
 * Defines a crossplot volume built from a mapper and two volumes that also keeps a reference to
 * another CrossplotVolume3D. It answers subSampledVolume through the inherited subVolume.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.Volume3D;

class WrappedCrossplotVolume3D extends CrossplotVolume3D {

    final CrossplotVolume3D base;


    /**
     * Constructs an instance that keeps a reference to the given volume.
     */
    WrappedCrossplotVolume3D(CrossplotVolume3D owner, CrossplotMapper mapper, Volume3D resistivity, Volume3D welltops) {
        super(mapper, resistivity, welltops);
        base = owner;
    }

    @Override
    public SampledVolume subSampledVolume(int x0,
                           int x1, int y0,
                           int y1, int z0,
                           int z1) {
               // The six bounds are forwarded unchanged, in the order x0, x1, y0, y1, z0, z1.
               return super.subVolume(x0, x1, y0, y1, z0, z1);
       }
}
