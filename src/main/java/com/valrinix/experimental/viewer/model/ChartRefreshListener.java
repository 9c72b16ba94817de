/*
 * On each change, makes the thunk group depend on the combined and summary values of the
 * WaveletSettings listed in the owner's data state, so the group recomputes when those change.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.WaveletSettings;
import com.valrinix.util.Thunk;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChartRefreshListener implements ChangeListener {
  final SeismicDataModel owner;
  final Thunk group;

  ChartRefreshListener(SeismicDataModel owner, Thunk group) {
    this.owner = owner;
    this.group = group;

  }

  @Override
  public void stateChanged(ChangeEvent e) {
    int flag = SeismicDataModel.debugFlag;
    // With no settings list yet, there is nothing to add.
    if (owner.dataState.isEmpty()) {
      return;
    }
    for (WaveletSettings settings : (List<WaveletSettings>) owner.dataState.getValue()) {
      group.addDependencies(settings.combined);
      group.addDependencies(settings.summary);
      if (flag != 0) break;
    }
  }
}
