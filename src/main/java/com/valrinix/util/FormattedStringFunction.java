/*
 * Thunk built from monitor tasks alone whose value is the operands' current values formatted by a
 * String.format pattern, recomputed through compute and formatOperands.
 */
package com.valrinix.util;

 final class FormattedStringFunction extends Thunk {
    FormattedStringFunction(final ChangeSource[] monitorTasks,
            final ValueWrapper[] operands,
            final String format) {
        super(monitorTasks);
        this.operands = operands;
        this.format = format;
    }

    protected String formatOperands() {
        final int counter = Observable2.counter;
        final Object[] args = new Object[operands.length];
        for (int i = 0; i < operands.length; i++) {
            args[i] = operands[i].getValue();
            if (counter != 0) {
                break;
            }
        }
        // A pattern asking for more arguments than there are operands throws
        // MissingFormatArgumentException, while extra operands are ignored.
        return String.format(format, args);
    }

    @Override
    protected Object compute() {
        return formatOperands();
    }
    
    final ValueWrapper[] operands;
    final String format;
}
