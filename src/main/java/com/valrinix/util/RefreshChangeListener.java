/*
 * Change listener that refreshes the given BoundList on every change event, without looking at the
 * event.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener implements ChangeListener
  {
    final BoundList list;
    RefreshChangeListener(BoundList list)
    {
      super();
      this.list = list;
    }
    @Override
    public void stateChanged(ChangeEvent e)
    {
      list.refresh();
    }
  }
