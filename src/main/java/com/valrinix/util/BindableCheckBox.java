/*
 * Keeps a check box in step with a ValueWrapper. The listener fields are initialised after
 * super(text) returns and before the constructor body, so both already exist when they are
 * registered at the end.
 */
package com.valrinix.util;

import fj.Effect;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

final class BindableCheckBox extends JCheckBox
{
  BindableCheckBox(String text, Effect onOrOffEvent,ValueWrapper e)
  {
    super(text);
    binding =  e;
    effect=onOrOffEvent;
    setFocusable(false);
    setName( binding.name);
    
    if (!binding.closeSection()) {
      // The wrapper's value must be a Boolean, or this cast throws ClassCastException.
      setSelected(((Boolean)binding.getValue()).booleanValue());
    } 
    
    addItemListener(selectionListener);
    binding.addChangeListener(changeListener);
  }
  
  final ValueWrapper binding;
  final ItemListener selectionListener = new SelectionListener(this);
  final ChangeListener changeListener = new CheckBoxSyncListener4(this);
  final Effect effect;
}
