package com.valrinix.experimental.viewer.model;

/** A view that hands out its display settings (the horizon form adds the horizons it applies to them). */
public interface SettingsProvider {
    /**
     * The result is untyped, and each caller decides what it holds.
     */
    Object getSettings();
}
