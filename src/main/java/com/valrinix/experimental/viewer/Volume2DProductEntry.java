package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ValueWrapper;

/** A 2-D product in a line list with the condition that enables its line items (Volume2DLineItem). */
public class Volume2DProductEntry {
    /**
     * The condition as given, shared with whoever else holds it; the line items of the product
     * follow it.
     */
    public final ValueWrapper condition;
    private final Volume2DProduct product;

    public Volume2DProductEntry(Volume2DProduct product, ValueWrapper condition) {
        this.product = product;
        this.condition = condition;
    }

    public Volume2DProduct getProduct() {
        return product;
    }
}
