/*
 * Info field whose shown text is the value's current count, formatted by the form each time
 * getValue is called.
 */
package com.valrinix.util;

class ViewModel extends AbstractInfoField {

        final AbstractValue value;
        final DataFormPanel form;
        
        ViewModel(DataFormPanel form, AbstractValue value) {
            this.form = form;
            this.value = value;
        }

        @Override
        public String getValue() {
            return form.formatValue(value.getCount());
        }
    }
