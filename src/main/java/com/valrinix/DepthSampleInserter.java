/*
 * Adds a pick's record to a copy of a top list's entries and builds a new WellTopList under the
 * same name, leaving the given list as it was. f takes the pick first, then the list.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.WellTopList;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

/** The time-depth table with the well-pick track's new pick added. */
class DepthSampleInserter implements F2 {
    final WellModel3 owner;

    DepthSampleInserter(WellModel3 owner) {
        this.owner = owner;
    }

    public WellTopList insert(DepthEntry pick, WellTopList list) {
        // The copy keeps the original tops unchanged; the new record is appended at the end
        // without sorting.
        List tops = new ArrayList(list.getTops());
        tops.add(DepthEntry.getWellRecord(pick));
        return new WellTopList(list.getName(), (TravelPath[]) tops.toArray(new TravelPath[0]));
    }

    @Override
    public Object f(Object pick, Object list) {
        return insert((DepthEntry) pick, (WellTopList) list);
    }
}
