package com.valrinix.util;

import fj.F;
import fj.data.Option;

/** Maps the value of a thunk once it is resolved; null until then (the thunk is evaluated in the background). */
class MappedThunk extends Thunk {
    final F function;
    final Thunk source;

    MappedThunk(String name, ChangeSource[] sources, F function, Thunk source) {
        super(name, sources);
        this.function = function;
        this.source = source;
    }

    @Override
    protected Object compute() {
        Option ov = source.peekValue();
        // Null both while the source is unresolved and when function maps to null; the two cases
        // look the same.
        return ov.isSome() ? function.f(ov.some()) : null;
    }
}
