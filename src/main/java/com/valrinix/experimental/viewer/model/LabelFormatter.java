/*
 * Lazily computed label that formats the owner's combinedRange through
 * ViewerSettings.formatMilesOf and recomputes when any of the given change sources fire.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class LabelFormatter extends Thunk {
    final ViewerSettings owner;

    LabelFormatter(ViewerSettings owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

     protected String formatLabel() {
        Double range = (Double) owner.combinedRange.getValue();
        // Null and zero ranges both give an empty string; for example 0.0 yields an empty label
        // while 2.5 is passed on to formatMilesOf.
        return (null != range) && range.doubleValue() != 0 ? ViewerSettings.formatMilesOf(owner, range.doubleValue()) : "";
    }

    @Override
    protected Object compute() {
        return formatLabel();
    }
}
