/*
 * Provides a label value by formatting the maximum of an AbstractValue.
 */
package com.valrinix.util;

class DerivedLabel extends AbstractInfoField {

        final AbstractValue source;
        final DataFormPanel formatter;

        DerivedLabel(DataFormPanel formatter, AbstractValue value) {
            super();
            this.formatter = formatter;
            this.source = value;
        }

        @Override
        public String getValue() {
            // The source is read and formatted on every call, so the text follows the current
            // maximum.
            return formatter.formatValue(source.getMaximum());
        }
    }
