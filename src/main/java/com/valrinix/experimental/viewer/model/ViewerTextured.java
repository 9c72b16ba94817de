package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

/**
 * The view of a volume read from a file, drawn with a set palette and sampling over a set value range
 * (ViewerExportListener shows a depth model's classes so).
 */
public class ViewerTextured extends ViewerModel3 {
    /**
     * The inherited holders under other names; setting either changes the base model's palette or
     * sampling.
     */
    public final ObservableValue paletteProperty = colourBarHolder, samplingProperty = interpolationHolder;
    /** What its value range is set through (setRange(Range2)). */
    public final ViewerTextured rangeProperty = this;

    public ViewerTextured(NamedRegistryItem type, String name) {
        super(type, name);
    }

    public void setRange(Range2 range) {
        // Goes to the inherited two-argument setRange with the range's min and max.
        setRange(range.getMin(), range.getMax());
    }
}
