package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Range2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fits the region of the viewer model to its source range when fitting is enabled.
 */
class ValueChangeListener2 implements ChangeListener
{
  ValueChangeListener2(ViewerModel vm)
  {
    owner = vm;
  }

  /**
   * Invoked when the target of the listener has changed its state.
   *
   * @param e a ChangeEvent object
   */
  @Override
  public void stateChanged(ChangeEvent e)
  {
    if ((Boolean) owner.fitEnabled.getValue())
    {
// fit the region:
      owner.setRegion((Range2) ViewerModel.getSource(owner).getValue());
    }
  }
  
  final ViewerModel owner;
}
