package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the current values of a list of value sources.
 */
final class ListThunk extends Thunk {
    final List sources;

    ListThunk(final String name, final ChangeSource[] dependencies, final List sources) {
        super(name, dependencies);
        this.sources = sources;
    }

    @Override
    protected Object compute() {
        List values = new ArrayList(sources.size());
        for (Object source : sources)
            values.add(((ValueWrapper) source).getValue());
        return values;
    }
}
