package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.Range2;

/** The view state of an offset section (SurfaceSettings): the range of offsets shown, the offset selected in it,
 *  and whether the selection is marked. */
public class OffsetViewState extends SliceSettings {
    public final ObservableValue visibleFlag = new ObservableValue(null, Boolean.TRUE);
    /**
     * Starts at the range 0..1 with index 0 selected, marked visible.
     */
    public final ObservableValue range = new ObservableValue(null, new Range2(0.0, 1.0));
    public final ObservableValue selectedIndex = new ObservableValue(null, Integer.valueOf(0));

    public OffsetViewState(CurveProvider volume) {
        super(volume);
    }

    /** The offsets from a to b, in either order. */
    public void setRange(double a, double b) {
        // Sorting the ends keeps the smaller first, so setRange(5, 2) stores 2..5.
        range.setValueNotify(new Range2(Double.valueOf(Math.min(a, b)), Double.valueOf(Math.max(a, b))));
    }

    public void setSelectedIndex(int index) {
        // The index is stored as given, without a check against the range.
        selectedIndex.setValueNotify(Integer.valueOf(index));
    }
}
