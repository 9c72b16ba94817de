/*
 * A derived value that reads a key, maps it through an F function to another ValueWrapper, and
 * yields that wrapper's value. It yields defaultValue when the key or the mapped wrapper is null.
 * Besides its declared dependencies, it listens to whichever wrapper the current key selects and
 * moves that subscription during each compute.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.concurrent.Executor;

import javax.swing.event.ChangeListener;

class MappedBinding extends Thunk {
    private ValueWrapper currentSource;
    final ValueWrapper keySource;
    final F mapper;
    final Object defaultValue;
    final TaskBuilder owner;

    MappedBinding(TaskBuilder owner, String name, Equal equal, Executor executor, boolean flag1, boolean flag2, DispatchMode mode, ChangeSource[] dependencies, ValueWrapper keySource, F mapper, Object defaultValue) {
        super(name, equal, executor, flag1, flag2, mode, dependencies);
        this.owner = owner;
        this.keySource = keySource;
        this.mapper = mapper;
        this.defaultValue = defaultValue;
    }

    @Override
    protected Object compute() {
        Object key = this.keySource.getValue();
        // A null key skips the mapper, so the mapper is never called with null.
        ValueWrapper newSource = key == null ? null : (ValueWrapper) this.mapper.f(key);
        Object result = newSource == null ? this.defaultValue : newSource.getValue();

        // Move the change subscription to the newly selected source
        if (newSource != this.currentSource) {
            // Dropping the old subscription first keeps changes in a wrapper that is no longer
            // selected from reaching this binding.
            if (this.currentSource != null) {
                this.currentSource.removeChangeListener(this);
            }
            this.currentSource = newSource;
            if (this.currentSource != null) {
                this.currentSource.addChangeListener((ChangeListener) this);
            }
        }

        return result;
    }
}
