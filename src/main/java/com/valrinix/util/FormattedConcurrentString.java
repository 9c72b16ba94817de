/*
 * Thunk whose value is the operands' current values rendered through a String.format pattern; the
 * constructor passes naming, equality, executor and dispatch settings on to Thunk, and compute
 * delegates to formatOperands.
 */
package com.valrinix.util;

import fj.pre.Equal;

import java.util.concurrent.Executor;

 class FormattedConcurrentString extends Thunk {
    FormattedConcurrentString(final TaskBuilder owner,
    		final String name,
            final Equal equal,
            final Executor executor,
            final boolean async,
            final boolean callInEdt,
            final DispatchMode evaluateInEdt,
            final ChangeSource[] monitorTasks,
            final ValueWrapper[] operands,
            final String format) {
        super(name, equal, executor, async, callInEdt, evaluateInEdt, monitorTasks);
    	this.owner = owner;
        this.operands = operands;
        this.format = format;
    }

    protected String formatOperands() {
        final int counter = Observable2.counter;
        // One slot per operand, filled in order, so the pattern's specifiers map by position: with
        // format "%s=%d" and two operands, the first value fills %s and the second fills %d.
        final Object[] args = new Object[operands.length];
        for (int i = 0; i < operands.length; i++) {
            args[i] = operands[i].getValue();
            if (counter != 0) {
                break;
            }
        }
        return String.format(format, args);
    }

    @Override
    protected Object compute() {
        return formatOperands();
    }
    
    final ValueWrapper[] operands;
    final String format;
	final TaskBuilder owner;
}
