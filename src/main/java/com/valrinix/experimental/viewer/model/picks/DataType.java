package com.valrinix.experimental.viewer.model.picks;

/**
 * What a picking product puts out: a horizon, a volume, or the eta (anellipticity) attribute.
 */
public enum DataType {
    HORIZON,
    VOLUME,
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal() values.
     */
    ETA
}
