package com.valrinix.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse adapter that on getting a click reverses the
 * target component's selection state.
 *
 * @see com.valrinix.util.swing.FormComponent
 */
class ToggleClickListener extends MouseAdapter
{
    final FormComponent owner;

    ToggleClickListener(FormComponent formComponent)
    {
        owner = formComponent;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        owner.setSelected(!owner.isSelected());
    }
}
