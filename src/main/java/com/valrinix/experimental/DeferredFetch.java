/*
 * Loads one trace on demand: getValue calls load, which asks the binding's owner for the trace at
 * the stored index and wraps any IOException in a ValidationException.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueSource;

import java.io.IOException;

class DeferredFetch implements ValueSource {
    final ExperimentBinding source;
    final int index;

    DeferredFetch(ExperimentBinding source, int index) {
        this.source = source;
        this.index = index;
    }

    public Grid2D load() {
        try {
            return ExperimentBinding.getOwner(source).loadTrace(Integer.valueOf(index));
        } catch(IOException exc) {
            throw new ValidationException(exc);
        }
    }

    @Override
    public Object getValue() {
        return load();
    }
}
