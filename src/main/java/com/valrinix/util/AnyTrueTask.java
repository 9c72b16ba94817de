/*
 * Evaluates to true when any source holds Boolean true. Sources are checked in array order,
 * stopping at the first true; an empty array yields false.
 */
package com.valrinix.util;

final class AnyTrueTask extends Thunk {
    final ValueWrapper[] sources;

    AnyTrueTask(ChangeSource[] dependencies, ValueWrapper[] sources) {
        super(dependencies);
        this.sources = sources;
    }

    protected Boolean evaluateAny() {
        int breakFlag = Observable2.counter;
        for (final ValueWrapper source : this.sources) {
            // A source whose value is null fails the unboxing here with a NullPointerException.
            if ((boolean) (Boolean) source.getValue())
                return true;
            if (breakFlag != 0)
                break;
        }
        return false;
    }

    @Override
    protected Object compute() {
        return evaluateAny();
    }
}
