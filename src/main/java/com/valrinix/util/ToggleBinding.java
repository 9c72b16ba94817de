/*
 * A Thunk over the given dependencies whose computed value is whatever the value source currently
 * holds, and which reports itself suppressed while the condition source holds true.
 */
package com.valrinix.util;

class ToggleBinding extends Thunk {
    final ValueWrapper conditionSource;
    final ValueWrapper valueSource;

    ToggleBinding(ValueWrapper valueSource, ChangeSource[] dependencies, ValueWrapper conditionSource) {
        super(dependencies);
        this.valueSource = valueSource;
        this.conditionSource = conditionSource;
    }

    @Override
    protected Object compute() {
        return this.valueSource.getValue();
    }

    @Override
    protected boolean isSuppressed() {
        // The condition source must hold a non-null Boolean, or this cast or unboxing throws.
        return ((Boolean) this.conditionSource.getValue()).booleanValue();
    }
}
