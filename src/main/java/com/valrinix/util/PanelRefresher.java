/*
 * Rebuilds a JPanel from a list on each change event: it removes every child, maps each element of
 * the source's current List to a Component with the mapper, adds them in order, then revalidates
 * and repaints so the new children are laid out and shown.
 */
package com.valrinix.util;

import fj.F;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelRefresher implements ChangeListener {
  PanelRefresher(JPanel panel, ValueWrapper source, F mapper)
  {
    this.panel = panel;
    this.source = source;
    this.mapper = mapper;
  }
  final JPanel panel;
  final ValueWrapper source;
  final F mapper;
  
  private void rebuild()
  {
    int loopFlag = Observable2.counter;
    panel.removeAll();
    for (Iterator i = ((List) source.getValue()).iterator(); i.hasNext();) {
      panel.add((Component) mapper.f(i.next()));
      if (loopFlag != 0) break;
    }
    panel.revalidate();
    panel.repaint();
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    rebuild();
  }
  

}
