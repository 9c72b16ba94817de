/*
 * Computes a value by choosing one of two fixed objects according to the current Boolean value of
 * a condition source. All other settings go unchanged to the Thunk constructor.
 */
package com.valrinix.util;

import fj.pre.Equal;

import java.util.concurrent.Executor;

class ConditionalValue2 extends Thunk {

        final ValueSource condition;
        final Object trueValue;
        final Object falseValue;
        final TaskBuilder owner;

        ConditionalValue2(TaskBuilder owner, String name, Equal equal, Executor runner, boolean cache, boolean requireEDT, DispatchMode mode, ChangeSource[] sources, ValueSource condition, Object trueValue, Object falseValue) {
            super(name, equal, runner, cache, requireEDT, mode, sources);
            this.owner = owner;
            this.condition = condition;
            this.trueValue = trueValue;
            this.falseValue = falseValue;
        }

        @Override
        protected Object compute() {
            Boolean c = (Boolean) condition.getValue();
            // A null condition counts as false, so falseValue is returned until the condition is
            // explicitly TRUE.
            return c != null && c ? trueValue : falseValue;
        }
    }
