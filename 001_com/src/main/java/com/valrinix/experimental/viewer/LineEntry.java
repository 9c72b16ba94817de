package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;
import com.valrinix.util.ObservableValue;

/** One line of a product entry: the line's traces (rightBinding) and the offset applied to them. */
public class LineEntry extends ConditionalToggle {
    public final ProductEntry entry;
    public final Volume2DProduct product;
    public final Volume2DLine rightBinding;
    public final ObservableValue offset = ObservableValue.ofValue(Boolean.FALSE);

    public LineEntry(ProductEntry entry, Volume2DLine line) {
        this.entry = entry;
        this.product = entry.getProduct();
        this.rightBinding = line;
    }

    @Override
    public String toString() {
        return rightBinding.getLine().getName();
    }
}
