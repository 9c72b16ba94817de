package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.util.List;

/** A well's entry in the well table: whether it is picked (for export), and its time-depth table. */
class WellTableEntry {
    /**
     * Starts unpicked, with no name.
     */
    final ObservableValue<Boolean> selected = new ObservableValue<Boolean>(null, Boolean.FALSE);
    final TypedValue<WellTopList> tops;

    WellTableEntry(Well well) {
        // Reads the well's path value at each call, so edits to the table show in the next
        // conversion.
        tops = new TypedValue<WellTopList>(well.pathSettings.path);
    }

    /** valueAt, as the pick dialog calls it. */
    double convertDepth(double twt) {
        return valueAt(twt);
    }

    /** The measured depth (m) at a two-way time (ms): linear between the table's picks, beyond them along the end pair; NaN with fewer than two. */
    double valueAt(double twt) {
        WellTopList list = tops.getValue();
        List t = list == null ? null : list.getTops();
        if (t == null || t.size() < 2) return Double.NaN;
        int i = 1;
        while (i < t.size() - 1 && GeophysicsUnits.toMilliseconds(((TravelPath) t.get(i)).getTravelTime()) < twt) i++;
        TravelPath a = (TravelPath) t.get(i - 1), b = (TravelPath) t.get(i);
        double ta = GeophysicsUnits.toMilliseconds(a.getTravelTime()), tb = GeophysicsUnits.toMilliseconds(b.getTravelTime());
        double da = GeophysicsUnits.toMeters(a.getFar()), db = GeophysicsUnits.toMeters(b.getFar());
        // Two picks at the same time give the first pick's depth instead of dividing by zero.
        return tb == ta ? da : da + (db - da) * (twt - ta) / (tb - ta);
    }
}
