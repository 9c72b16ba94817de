package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.Locator;

/** A node holding a data source (a layer model's source), whose item the hover panel searches for the nearest line. */
public interface SourceNode {
    com.valrinix.experimental.Labelled getSource();

    default Object getSourceItem() {
        final Object source = getSource();
        // A source that is not a GeoModel2 gives a Locator over null rather than failing.
        return new Locator(source instanceof GeoModel2 ? (GeoModel2) source : null);
    }
}
