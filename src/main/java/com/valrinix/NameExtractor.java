/*
 * Maps TrackSettings to its name string, returning null for null settings.
 */
package com.valrinix;

import fj.F;

final class NameExtractor implements F {
    public String extractName(TrackSettings settings) {
        return settings == null ? null : (String) settings.name.getValue();
    }

    @Override
    public Object f(Object settings) {
        return this.extractName((TrackSettings) settings);
    }
}
