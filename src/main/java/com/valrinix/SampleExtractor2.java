/*
 * Picks the trace provider behind a volume product. A Volume2DProduct gives its source task's
 * value, and any other product gives its current value; either one is cast to TraceProvider, and a
 * null product gives null.
 */
package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

final class SampleExtractor2 implements F<VolumeProduct, TraceProvider> {

    @Override
    public TraceProvider f(VolumeProduct product) {
        if (product == null) {
            return null;
        }
        Object sample = product.getCurrentValue();
        if (product instanceof Volume2DProduct) {
            sample = ((Volume2DProduct) product).sourceTask.getValue();
        }
        return (TraceProvider) sample;
    }
}
