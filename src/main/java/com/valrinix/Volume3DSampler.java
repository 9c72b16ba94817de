/*
 * Turns a volume product into a trace provider in milliseconds for a given axis. A 3D volume
 * already in milliseconds is returned as it is. Otherwise it is wrapped with the transform that
 * the product's velocity pair gives from its unit to milliseconds. A product that is not 3D, a
 * missing velocity pair or a missing transform each give null.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.InterpolatedVolume3D;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class Volume3DSampler implements F2 {
    final ProcessingViewModel settings;

    Volume3DSampler(ProcessingViewModel settings) {
        this.settings = settings;
    }

    public TraceProvider createVolumeSample(VolumeProduct product, Series axis) {
        if (product instanceof Volume3DProduct) {
            Volume3DProduct product3d = (Volume3DProduct) product;
            Volume3D volume = (Volume3D) product3d.getCurrentValue();
            SeismicUnit outputUnit = (SeismicUnit) volume.getUnit();
            // No conversion is needed when the volume's unit equals MILLISECONDS, so the volume
            // itself is the result.
            if (outputUnit.equals(MillisecondUnit.MILLISECONDS)) {
                return volume;
            } else {
                // The velocity pair comes from the product's own context. Without it the volume's
                // unit can't be mapped to milliseconds, so the result is null.
                VelocityPair velocities = (VelocityPair) product3d.getProductContext().seismicDef.getValue();
                if (velocities == null) {
                    return null;
                } else {
                    SeismicTransform transform = velocities.getTransform(outputUnit, MillisecondUnit.MILLISECONDS);
                    // getTransform may find no route between the two units. In that case null is
                    // returned; otherwise the result wraps the original volume with the axis, the
                    // transform and ColourmapKind.EdgeDetecting.
                    return transform == null ? null : new InterpolatedVolume3D(volume, axis, transform, ColourmapKind.EdgeDetecting);
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public Object f(Object o, Object o1) {
        return createVolumeSample((VolumeProduct) o, (Series) o1);
    }
}
