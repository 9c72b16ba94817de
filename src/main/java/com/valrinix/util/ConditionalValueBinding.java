/*
 * A derived value that is null while the condition source reads true and otherwise is the value
 * source's current value; its change sources are handed to the Thunk superclass.
 */
package com.valrinix.util;

final class ConditionalValueBinding extends Thunk {
    final ValueWrapper conditionSource;
    final ValueWrapper valueSource;

    ConditionalValueBinding(ChangeSource[] dependencies, ValueWrapper conditionSource, ValueWrapper valueSource) {
        super(dependencies);
        this.conditionSource = conditionSource;
        this.valueSource = valueSource;
    }

    @Override
    protected Object compute() {
        return ((Boolean) this.conditionSource.getValue()).booleanValue() ? null : this.valueSource.getValue();
    }
}
