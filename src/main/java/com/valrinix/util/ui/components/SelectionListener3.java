/*
 * Copies a JList's newly selected value into an ObservableValue and then fires a state change on
 * the callback, so observers are told only after the value is stored.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener3 implements ListSelectionListener
{
        
/**
 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
 */
@Override
public void valueChanged(final ListSelectionEvent event)
    {
    final JList list = (JList)event.getSource();
    final Object o = list.getSelectedValue();
    // A null selection, such as after the list selection is cleared, is ignored and fires nothing.
    if (o != null)
 {
        this.target.setValueNotify(o);
        this.callback.fireStateChanged();
        }
    }
    
SelectionListener3(final ObservableValue target, final Observable2 callback)
    {
    super();
    this.target     = target;
    this.callback   = callback;
    }
    
final ObservableValue target;
final Observable2 callback;

}
