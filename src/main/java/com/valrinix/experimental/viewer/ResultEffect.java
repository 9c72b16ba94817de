package com.valrinix.experimental.viewer;

import fj.Effect;

class ResultEffect extends Effect<Boolean> {

  final ViewerPanel owner;

  ResultEffect(ViewerPanel thisRef) {
    owner = thisRef;
  }

  public void onResult(Boolean result) {
    if (result) {
      ViewerPanel.getModel(owner).getStatus().show();
      if (ViewerFlags.flowFlag == 0) {
        return;
      }
    }
    ViewerPanel.getModel(owner).getStatus().hide();
  }

  @Override
  public void e(Boolean result) {
    onResult(result);
  }
}
