/*
 * When focus leaves, empties the owner's function text field if the owner's value text is not
 * empty, so the two fields are not both filled.
 */
package com.valrinix.earth.horizon.process;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import org.apache.commons.lang.StringUtils;

/**
 * Clears the function text field when the value field is not empty
 */
class EmptyFieldClearListener extends FocusAdapter {

    final KrigPropertyMapProcessBuilder owner;
    EmptyFieldClearListener(final KrigPropertyMapProcessBuilder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void focusLost(final FocusEvent focusEvent) {
        try {
            // StringUtils.isEmpty is true for null as well as "", so a null value leaves the
            // function field alone; any exception is ignored and the field keeps its text.
            if (! StringUtils.isEmpty(owner.getValue()))
            KrigPropertyMapProcessBuilder.getFunctionTextField(owner).setText("");
        } catch (Exception incomplete) {
        }
    }
}
