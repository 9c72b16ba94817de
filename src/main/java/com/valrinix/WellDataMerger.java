/*
 * Copies a time-depth table and, for each pick of the owner WellModel3 that matches an entry and
 * has a marker, replaces that entry's time with the marker in milliseconds. Near, far and delay
 * are kept. Other entries and the list name stay as they are, and the first argument is ignored.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.util.math.units.GeophysicsUnits;

import fj.F2;

import org.jscience.physics.quantities.Duration;

import java.util.ArrayList;
import java.util.List;

/** The time-depth table with the well-pick track's moved picks (those with a marker) at their marker times. */
class WellDataMerger implements F2 {
    final WellModel3 owner;

    WellDataMerger(WellModel3 owner) {
        this.owner = owner;
    }

    public WellTopList merge(DepthEntry unused, WellTopList list) {
        List tops = new ArrayList(list.getTops());
        for (DepthEntry pick : WellModel3.getPicks(owner)) {
            int i = tops.indexOf(DepthEntry.getWellRecord(pick));
            // A pick with no matching entry, or with a NaN marker, leaves the table unchanged.
            if (i < 0 || Double.isNaN(pick.marker)) continue;
            TravelPath r = (TravelPath) tops.get(i);
            // For example, a marker of 1234.5 becomes a Duration of 1234.5 ms.
            tops.set(i, new TravelPath((Duration) Duration.valueOf(pick.marker, GeophysicsUnits.millisecond), r.getNear(), r.getFar(), r.getDelay()));
        }
        return new WellTopList(list.getName(), (TravelPath[]) tops.toArray(new TravelPath[0]));
    }

    @Override
    public Object f(Object entry, Object list) {
        return merge((DepthEntry) entry, (WellTopList) list);
    }
}
