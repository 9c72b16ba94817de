/*
 * Function that turns a Series into text by formatting its start value with the owning panel's
 * format; a null series gives an empty string.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Series;

import fj.F;

class SampleToStringFunction implements F {
    final DisplaySettingsPanel owner;

    SampleToStringFunction(DisplaySettingsPanel displaySettingsPanel) {
        this.owner = displaySettingsPanel;
    }

    public String formatSample(Series sample) {
        if(sample == null) return "";
        return DisplaySettingsPanel.formatFor(owner, sample.getStart());
    }

    @Override
    public Object f(Object o) {
        // The argument must be a Series or null; anything else fails the cast with
        // ClassCastException.
        return formatSample((Series)o);
    }
}
