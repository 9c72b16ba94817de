/*
 * Resolves the settings ValueWrapper for an AbstractVolumeProduct by checking the product's
 * runtime type.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductSettingsResolver implements F {
    final SeismicViewerModel root;

    ProductSettingsResolver(SeismicViewerModel seismicViewModel) {
        this.root = seismicViewModel;
    }

    public ValueWrapper resolveSettings(AbstractVolumeProduct product) {
        // A Volume3DProduct returns its derived wrapper as is. A Volume4DProduct's derived wrapper
        // is first reduced through a Volume4DMapper bound to this resolver.
        if (product instanceof Volume3DProduct) {
            return ((Volume3DProduct) product).derived;
        }
        if (product instanceof Volume4DProduct) {
            return ((Volume4DProduct) product).derived.reduceWith(new Volume4DMapper(this));
        }
        // Any other product type yields null, so callers must handle a missing wrapper.
        return null;
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return resolveSettings((AbstractVolumeProduct) o);
    }
}
