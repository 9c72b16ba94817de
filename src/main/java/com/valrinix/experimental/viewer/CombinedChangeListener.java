/*
 * On every change event, sets the panel product's run status to BUSY when the panel's
 * combined-settings value is true and to OK when it is false.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.RunStatus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CombinedChangeListener
        implements ChangeListener
  {
  final DisplaySettingsPanel owner;

  CombinedChangeListener(DisplaySettingsPanel owner)
    {

    this.owner = owner;
    }

  @Override
  public void stateChanged(ChangeEvent event)
    {
    // The value is cast to Boolean and unboxed, so it must hold a non-null Boolean.
    DisplaySettingsPanel.getProduct(this.owner).statusProperty()
            .setValue(((Boolean) DisplaySettingsPanel.getCombinedSettings(this.owner).getValue()).booleanValue()
                    ? RunStatus.BUSY
                    : RunStatus.OK);
    }
  }
