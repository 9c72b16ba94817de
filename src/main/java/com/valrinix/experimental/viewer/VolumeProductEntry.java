package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

/** A row of the stack rotation settings: a volume product and the angle (degrees) it is rotated by. */
public class VolumeProductEntry {

    public final ObservableValue product;

    /** The product under the names the row editor and the project writer read it by. */
    public final ObservableValue productRef, unitProperty;

    public final ObservableValue index;

    public VolumeProductEntry() {
        // An empty row: no product and index 0.
        this(null, 0);
    }

    public VolumeProductEntry(Object product, int index) {
        this.product = new ObservableValue(null, product);
        // All three names hold one object, so a change made through any of them shows through the
        // others.
        productRef = unitProperty = this.product;
        this.index = new ObservableValue(null, Integer.valueOf(index));
    }

    @Override
    public String toString() {
        return String.valueOf(product.getValue());
    }
}
