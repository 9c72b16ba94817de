package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.SeismicKind;

/** A horizon key as a {@link SeismicSource}: it always has data and answers the rest through its style. */
abstract class StyledHorizonKey implements SeismicSource {
    /**
     * Always true, whatever the style reports.
     */
    public boolean hasData() {
        return true;
    }

    /**
     * Every query calls getStyle() again, and the shown subclasses build a new style on each call.
     */
    public boolean isVisible() {
        return getStyle().isVisible();
    }

    public GeoValue lookupAt(SeismicKind kind) {
        return getStyle().lookupAt(kind);
    }

    public boolean isEmpty() {
        return getStyle().isEmpty();
    }

    public GeoValue getOrigin() {
        return getStyle().getOrigin();
    }

    public GeoValue getExtent() {
        return getStyle().getExtent();
    }
}
