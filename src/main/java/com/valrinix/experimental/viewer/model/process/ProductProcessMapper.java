package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

/** The formula's product processed by the formula while it stays the formula's product (ProductMatchFilter), its value linked to the process's. */
class ProductProcessMapper implements F<VolumeProduct, VolumeProduct> {
    final VolumeMathsProcess owner;

    ProductProcessMapper(VolumeMathsProcess owner) {
        this.owner = owner;
    }

    @Override
    public VolumeProduct f(VolumeProduct product) {
        // The product must not be null, since process is called on it without a check.
        VolumeProduct result = product.process(VolumeMathsProcess.getDataBinding(owner).filter(Functions2.leftValue())
                .filter(new ProductMatchFilter(this, product)));
        // Each call replaces the owner's listener with the binding of the new result, or null.
        VolumeMathsProcess.setChangeListener(owner, result == null ? null : result.valueHolder.bindListener(owner.valueHolder));
        return result;
    }
}
