/*
 * Repaints the given viewer panel whenever it is notified of a change, whatever the event holds.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelRepaintListener
        implements ChangeListener
  {
  final ViewerPanel panel;

  PanelRepaintListener(ViewerPanel panel)
    {

    this.panel = panel;
    }

  @Override
  public void stateChanged(ChangeEvent e)
    {
    this.panel.repaint();
    }
  }
