package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SampleType;
import com.valrinix.experimental.seismic.SeismicKind;

/**
 * What the hover panel probes (a SeismicSource): a map point when it has one (hasData, getStyle), its vertical
 * sample (isEmpty, getOrigin) and the samples of the seismic kinds (isVisible, lookupAt).
 */
public interface Probe {
    boolean hasData();

    Renderable2D getStyle();

    boolean isEmpty();

    GeoValue getOrigin();

    boolean isVisible();

    GeoValue lookupAt(SeismicKind kind);

    /**
     * The default methods give the hover panel's names for the abstract ones. An implementer
     * supplies only the six abstract methods.
     */
    default boolean hasMapPoint() {
        return hasData();
    }

    default Renderable2D getMapLocation() {
        return getStyle();
    }

    default GeoValue getSample() {
        return getOrigin();
    }

    default boolean hasSamples() {
        return isVisible();
    }

    /**
     * Only a SeismicKind is looked up. Any other sample type, or null, gives null.
     */
    default GeoValue sampleFor(SampleType type) {
        return type instanceof SeismicKind ? lookupAt((SeismicKind) type) : null;
    }
}
