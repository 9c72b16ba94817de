/*
 * Base for values derived from change sources, built on Thunk with no name and no equality,
 * non-lazy, and dispatching listeners in the current mode.
 */
package com.valrinix.util;

import fj.F;

import java.util.concurrent.Executor;

public abstract class ComputedValue extends Thunk {

    protected ComputedValue(Executor executor, boolean cached, ChangeSource[] deps) {
        super(null, null, executor, cached, false, DispatchMode.Current, deps);
        // Starts dirty so the first read computes a value instead of returning an empty cache.
        markDirty();
    }

    /** Without sources (callers add them later), computed on the calling thread. */
    public ComputedValue() {
        this(null, false, null);
    }

    public ComputedValue(ChangeSource[] dependencies) {
        // Computes on the shared pool executor.
        this(sharedPool, dependencies);
    }

    public ComputedValue(Executor updater, ChangeSource[] dependencies) {
        this(updater, false, dependencies);
    }

    /**
     * The single source is the only dependency listed for the LazyMappedValue.
     */
    public static ComputedValue of(final ValueWrapper source, final F f) {
        ChangeSource[] deps = new ChangeSource[] {source};
        return new LazyMappedValue(deps, f, source);
    }

    public static ComputedValue ofMapped(final ValueWrapper source, final F f) {
        // Passes f through liftF before handing it to of.
        return of(source, liftF(f));
    }

}
