/*
 * Keeps a toggle button's title in step with its model by resetting the title to the model's
 * current name on every change event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DialogUnitListener implements ChangeListener
{
    final ModelToggleButton dialog;

    DialogUnitListener(final ModelToggleButton d)
    {
        dialog = d;
    }

    @Override
    public void stateChanged(final ChangeEvent e)
    {
        dialog.setTitle(ModelToggleButton.getModel(dialog).getName());
    }
}
