/*
 * Supplies a Range2 lazily for a VolumeProduct. Each getValue call uses the cursor range when
 * CursorLinePanel reports a cursor available, and otherwise falls back to RangeProvider's range.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;

class ProductResultSupplier implements ValueSource {
    final VolumeProduct product;

    ProductResultSupplier(VolumeProduct volumeProduct) {
        this.product = volumeProduct;
    }

    public Range2 resolveResult() {
        return CursorLinePanel.isCursorAvailable(this.product)
                ? CursorLinePanel.getCursorRange(this.product)
                : RangeProvider.getRange(this.product);
    }

    @Override
    public Object getValue() {
        return resolveResult();
    }
}
