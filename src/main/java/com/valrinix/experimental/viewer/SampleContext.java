/*
 * Immutable bundle of a float data volume, a mapping and a range. The create method converts the
 * source volume to its float form and takes the range from that converted volume's bounds, not
 * from the original.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.interpolation.IdentityTransform2;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;

public class SampleContext {

    public final Mapping source;

    public final DataVolume volume;

    public final Range2 sampleType;

    /**
     * Shared empty instance with no volume, an identity mapping and the empty range, so its volume
     * field reads as null.
     */
    public static final SampleContext EMPTY = new SampleContext(null, IdentityTransform2.create(TransformFactory.identityMapping), Range2.EMPTY);

    public static SampleContext create(final DataVolume sourceVolume, final Mapping source) {
        final DataVolume volume = sourceVolume.getFloatVolume();
        return new SampleContext(volume, source, volume.getBounds());
    }

    private SampleContext(final DataVolume volume, final Mapping mapping, final Range2 type) {
        this.volume = volume;
        source = mapping;
        sampleType = type;
    }
}
