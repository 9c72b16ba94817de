/*
 * ChangeListener that answers each change event by calling ViewerPanel.refreshTracks for the panel
 * given at construction, without reading the event.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewerPanelListener implements ChangeListener
{
  final ViewerPanel owner;

  ViewerPanelListener(ViewerPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    ViewerPanel.refreshTracks(owner);
  }
}
