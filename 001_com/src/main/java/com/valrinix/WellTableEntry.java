package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.util.ObservableValue;

/** A well's entry in the well table: whether it is picked (for export), and its time-depth table. */
class WellTableEntry {
    final ObservableValue<Boolean> selected = new ObservableValue<Boolean>(null, Boolean.FALSE);
    final TypedValue<WellTopList> tops;

    WellTableEntry(Well well) {
        tops = new TypedValue<WellTopList>(well.pathSettings.path);
    }
}
