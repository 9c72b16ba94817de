package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A radio button action listener whose action updates a new value into an
 * observable value model.
 */
class ToggleSelectionListener implements ActionListener
{
ToggleSelectionListener(BoundRadioButton button) { this.toggle=button; }
public void actionPerformed(ActionEvent e) { if (toggle.isSelected()) toggle.model.setValueNotify(toggle.value); }
//--------------------------------------------------------------------------------------------------
final BoundRadioButton toggle;
}
