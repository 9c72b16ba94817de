/*
 * A ContentPanel showing the component the function makes from the wrapped value. The listener
 * field's initializer runs before the constructor body, so the listener added to the value is
 * never null.
 */
package com.valrinix.util;

import com.valrinix.util.swing.ContentPanel;

import fj.F;

import java.awt.Component;

import javax.swing.event.ChangeListener;

final class ComponentBinding extends ContentPanel {

    ComponentBinding(Component placeholder, F widget, ValueWrapper value) {
        super(placeholder);
        function = widget;
        model = value;
        Component component = (Component) function.f(model.getValue());
        setContent(component);
        model.addChangeListener(listener);
    }

    ChangeListener listener = new ComponentChangeListener(this);
    final F function;
    final ValueWrapper model;

}
