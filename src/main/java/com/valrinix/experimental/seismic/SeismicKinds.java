package com.valrinix.experimental.seismic;

/** The sample kinds the viewer's documents start from. */
public final class SeismicKinds {
    /** The kind a section document's (a mute's) values run along: offset in metres, as the angle mute gives them. */
    public static final SeismicKind DEFAULT_KIND = LengthUnit.METRE;

    /**
     * Holds constants only and is never instantiated.
     */
    private SeismicKinds() {
    }
}
