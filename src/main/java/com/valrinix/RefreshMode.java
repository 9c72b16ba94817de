package com.valrinix;

/**
 * When the items of a processing view are recomputed.
 */
public enum RefreshMode {
    /**
     * The only mode, so every processing view recomputes its items lazily.
     */
    Lazy
}
