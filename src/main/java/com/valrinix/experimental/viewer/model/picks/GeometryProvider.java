/*
 * Turns a velocity source and its quantity type into a VelocityPair by checking the source's
 * runtime type. A map of lines goes to SeismicDataSet.create. A 3D volume is paired with its type
 * and given its survey's axis spec as geometry. Any other input, null included, gives null.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.seismic.SeismicDataSet;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F2;

import java.util.Map;

/**
 * Proveedor de velocidades a partir de un mapa de líneas o de un volumen 3D.
 */
class GeometryProvider implements F2<Object, SeismicQuantity, VelocityPair> {

    final RMOModel owner;

    GeometryProvider(RMOModel owner) {
        this.owner = owner;
    }

    public VelocityPair provide(final Object velocity, final SeismicQuantity velocityType) {
        if (velocity instanceof Map<?, ?>) {
            return SeismicDataSet.create((Map)velocity, velocityType);
        } else if (velocity instanceof Volume3D) {
            final Volume3D volume = (Volume3D)velocity;
            // The geometry comes from the volume's own survey axis spec, not from the caller.
            return VelocityPair.of(volume, velocityType).withGeometry(volume.getSurvey().getAxisSpec());
        } else
            return null;
    }

    @Override
    public VelocityPair f(final Object velocity, final SeismicQuantity velocityType) {
        return provide(velocity, velocityType);
    }
}
