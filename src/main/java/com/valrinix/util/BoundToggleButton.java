/*
 * Binds a boolean ValueWrapper to a non-focusable toggle button: the constructor copies the
 * model's value into selection and tooltip, and registers a BoundToggleListener so later changes
 * do the same. When the model is an ObservableValue, clicks go through a ToggleActionListener3.
 */
package com.valrinix.util;

import com.valrinix.util.swing.IconButton;
import javax.swing.event.ChangeListener;

final class BoundToggleButton extends IconButton {
    final String selectedTooltip;
    final String unselectedTooltip;
    final ValueWrapper model;
    private final ChangeListener listener = new BoundToggleListener(this);

    BoundToggleButton(ValueWrapper model, String selectedTooltip, String unselectedTooltip) {
        this.model = model;
        this.selectedTooltip = selectedTooltip;
        this.unselectedTooltip = unselectedTooltip;
        setFocusable(false);
        setName(model.name);
        // While the model reports closeSection, selection and tooltip are left as they are;
        // otherwise its value must be a non-null Boolean or unboxing throws.
        if (!model.closeSection()) {
            setSelected(((Boolean) model.getValue()).booleanValue());
            setToolTipText(isSelected() ? selectedTooltip : unselectedTooltip);
        }
        model.addChangeListener(this.listener);
        ObservableValue observable = model instanceof ObservableValue ? (ObservableValue) model : null;
        if (observable != null) {
            addActionListener(new ToggleActionListener3(this, observable));
        }
    }
}
