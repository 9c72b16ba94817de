/*
 * An info field whose text is the formatted total of an AbstractValue, recomputed through
 * DataFormPanel.formatValue on every getValue call.
 */
package com.valrinix.util;

class TextSupplier extends AbstractInfoField {
    final AbstractValue text;
    final DataFormPanel source;

    TextSupplier(DataFormPanel source, AbstractValue text) {
        this.source = source;
        this.text = text;
    }

    @Override
    public String getValue() {
        return this.source.formatValue(this.text.getTotal());
    }
}
