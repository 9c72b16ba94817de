package com.valrinix.util;

import fj.F;

/** Maps a Boolean to the value of one source when true, else to the value of the other. */
class BooleanSelector implements F {
    final ValueWrapper whenTrue;
    final ValueWrapper otherwise;
    final TaskBuilder owner;

    BooleanSelector(TaskBuilder owner, ValueWrapper whenTrue, ValueWrapper otherwise) {
        this.owner = owner;
        this.whenTrue = whenTrue;
        this.otherwise = otherwise;
    }

    @Override
    public Object f(Object condition) {
        // Only Boolean.TRUE picks whenTrue; null or any other value reads the other source, both
        // read at call time.
        return Boolean.TRUE.equals(condition) ? whenTrue.getValue() : otherwise.getValue();
    }
}
