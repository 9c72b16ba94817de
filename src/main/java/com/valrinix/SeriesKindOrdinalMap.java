package com.valrinix;

/**
 * Switch table from ViewKind constants to the case numbers of SeismicViewerModel.seriesFor.
 */
class SeriesKindOrdinalMap {
    /**
     * Kinds left at 0 fall to the default case of seriesFor.
     */
    static final int[] ordinals = new int[ViewKind.values().length];

    static {
        ordinals[ViewKind.abs.ordinal()] = 1;
        ordinals[ViewKind.arf.ordinal()] = 2;
        ordinals[ViewKind.all.ordinal()] = 3;
    }
}
