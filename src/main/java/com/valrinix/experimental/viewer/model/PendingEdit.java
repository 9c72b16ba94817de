package com.valrinix.experimental.viewer.model;

/**
 * An edit of the session's data that is not saved yet; the application warns of each by name
 * before the session closes.
 */
public interface PendingEdit {

    /**
     * The name shown in the warning before the session closes.
     */
    String getName();
}
