package com.valrinix.util;

/** Holds the value of another thunk under its own name. */
class NamedThunk extends Thunk {
    final Thunk source;

    NamedThunk(String name, ChangeSource[] sources, Thunk source) {
        super(name, sources);
        this.source = source;
    }

    @Override
    protected Object compute() {
        // Gives the source's value; only the name differs.
        return source.getValue();
    }
}
