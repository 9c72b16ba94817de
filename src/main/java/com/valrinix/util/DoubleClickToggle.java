/*
 * Sets a boolean model to true on a click with a count of two or more; it never sets it back to
 * false.
 */
package com.valrinix.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickToggle extends MouseAdapter {

    DoubleClickToggle(ObservableValue model1) {
        model = model1;
    }

    final ObservableValue model;

    @Override
    public void mouseClicked(MouseEvent mouseevent) {
        // A null model value fails unboxing with NullPointerException.
        if (mouseevent.getClickCount() > 1 && !(Boolean) model.getValue())
            model.setValueNotify(Boolean.valueOf(true));
    }
}
