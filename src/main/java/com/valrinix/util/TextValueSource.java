package com.valrinix.util;

/**
 * Gets the value of the argument's step, formatted by the panel.
 * 
 *
 */
class TextValueSource extends AbstractInfoField {
    TextValueSource(final DataFormPanel source,
            final AbstractValue arg) {
        super();
        this.source = source;
        this.arg = arg;
    }

    /** {@inheritDoc} */
    @Override 
    public String getValue() {

        return source.formatValue(arg.getStep());
    }

    final AbstractValue arg;

    final DataFormPanel source;
}
