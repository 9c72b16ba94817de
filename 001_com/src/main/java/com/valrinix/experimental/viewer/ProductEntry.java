package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;

/** A 2D volume product of one dataset in the product tree; ticked, its lines take part in the pairs. */
public class ProductEntry extends ConditionalToggle {
    public final ModelWrapper wrapper;
    public final Volume2DProduct product;

    public ProductEntry(ModelWrapper wrapper, Volume2DProduct product) {
        this.wrapper = wrapper;
        this.product = product;
    }

    public Volume2DProduct getProduct() {
        return product;
    }
}
