/*
 * Wraps velocity conversion as a two-argument function whose target quantity is fixed at
 * construction: each call passes a volume and the quantity it is in, and gets the volume back in
 * the target quantity.
 */
package com.valrinix.experimental.seismic;

import fj.F2;

final class DataSource2
        implements F2 {
    final SeismicQuantity velocityType;

    DataSource2(SeismicQuantity dataType) {
        velocityType = dataType;
    }

    public Volume3D convert(Volume3D input, SeismicQuantity velocityType) {
        // Reference comparison; a matching quantity returns the very same volume, unconverted.
        if (velocityType == this.velocityType)
            return input;
        VelocityConversion conversion = VelocityConversion.lookup(velocityType, this.velocityType);
        // An unregistered pair gives null here instead of reaching convert.
        if (conversion == null)
            return null;
        return VelocityConversion.convert(input, velocityType, this.velocityType);
    }

    @Override
    public Object f(Object input, Object velocityType) {
        return convert((Volume3D) input, (SeismicQuantity) velocityType);
    }
}
