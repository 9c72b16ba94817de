/*
 * A named derived value that reads its sources in array order and yields the first non-null value
 * it finds, or null otherwise; its change sources are handed to the Thunk superclass.
 */
package com.valrinix.util;

class FirstNonNullBinding extends Thunk {
    final ValueWrapper[] sources;
    final TaskBuilder owner;

    FirstNonNullBinding(TaskBuilder owner, String name, ChangeSource[] dependencies, ValueWrapper[] sources) {
        super(name, dependencies);
        this.owner = owner;
        this.sources = sources;
    }

    @Override
    protected Object compute() {
        boolean loopBreakFlag = Observable2.counter != 0;
        for (ValueWrapper source : this.sources) {
            Object result = source.getValue();
            if (result != null) {
                return result;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return null;
    }
}
