package com.valrinix.experimental.viewer.model;

/**
 * State of a model item's background work, shown by its toggle button's light.
 */
public enum RunStatus {
    /**
     * Reordering these changes ordinal() and compareTo for every constant.
     */
    OK, BUSY, ERROR
}
