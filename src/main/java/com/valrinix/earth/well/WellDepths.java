package com.valrinix.earth.well;

import com.valrinix.experimental.seismic.MeterUnitB;

/**
 * Depths along the path of a well at a measured depth (metres): below sea level, as the well model
 * takes measured depth to the depth domain, and true vertical depth below the well's datum (that
 * depth plus the datum offset of {@link WellSettings}). NaN where the path is not known.
 */
public class WellDepths {
    private final WellBase well;

    /** The well's time-depth table (a WellTopList), as the well-tie panel asks for and sets one. */
    public final com.valrinix.util.UndoRedoValue topHolder;

    WellDepths(WellBase well) {
        this.well = well;
        // Shares the well's own topList holder, so setting it here sets it for the well.
        topHolder = well.curveHolder.topList;
    }

    public double subseaDepth(double measuredDepth) {
        // Goes through combinedDepth, so it gives NaN until that function is available.
        return well.model.convert(measuredDepth, MeterUnitB.MEASURED_DEPTH);
    }

    /** The time (milliseconds) at a depth (metres) through the well's time-depth table, as the hover panel takes a depth readout to time. */
    public double convert(float depth) {
        return well.model.toTime(depth);
    }

    /** The depth (metres) at a time (milliseconds) through the time-depth table, as the hover panel labels the well's depth. */
    public double depthAt(double time) {
        return well.model.toDepth(time);
    }

    /** verticalDepth, as the well-pick track calls it. */
    public double valueAt(double measuredDepth) {
        return verticalDepth(measuredDepth);
    }

    public double verticalDepth(double measuredDepth) {
        // Adds the datum offset to the subsea depth: subsea 1500 with offset 25 gives 1525.
        // datumOffset must hold a Double; null fails the unboxing.
        return subseaDepth(measuredDepth) + ((Double) well.viewModel.datumOffset.getValue()).doubleValue();
    }
}
