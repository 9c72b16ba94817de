/*
 * Ignores cleared values and, on every set, refreshes the owner's sources without looking at which
 * style map or value changed.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ItemValueSink;
import com.valrinix.util.SeriesStyleMap;

/**
 * Refreshes the model's sources whenever a value is set.
 */
class ModelValueSink implements ItemValueSink {

    final SimulationModel owner;

    ModelValueSink(SimulationModel owner) {
        this.owner = owner;
    }

    @Override
    public void clearValue(SeriesStyleMap filterName) {
        // Nothing.
    }

    @Override
    public void setValue(SeriesStyleMap filterName, Comparable comparable) {
        owner.sources.refresh();
    }
}
