/*
 * Passes a MultiVolumeProcess through only while the given VolumeProduct is the current value of
 * the owning VolumeMathsProcess's mapped binding. Otherwise it returns SeismicProcess.ALTERNATE.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.SeismicProcess;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class ProductMatchFilter implements F{
    ProductMatchFilter(final ProductProcessMapper param0, final VolumeProduct param1){
        this.owner = param0;
        this.product = param1;
    }

    @Override public Object f(final Object param0){
        return this.filterProcess((MultiVolumeProcess) param0);
    }

    public SeismicProcess filterProcess(final MultiVolumeProcess param0){
        // This is a reference comparison, so an equal but distinct product still selects
        // ALTERNATE. The binding is read on every call.
        if (product != VolumeMathsProcess.getMappedBinding(owner.owner).getValue()) {
            return SeismicProcess.ALTERNATE;
        } else {
            return param0;
        }
    }

    final ProductProcessMapper owner;
    final VolumeProduct product;
}
