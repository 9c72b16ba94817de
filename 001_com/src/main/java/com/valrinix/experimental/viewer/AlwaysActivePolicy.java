package com.valrinix.experimental.viewer;

public class AlwaysActivePolicy extends ViewerSettings {
  public AlwaysActivePolicy() {
  }

  public AlwaysActivePolicy(AlwaysActivePolicy model) {
    super(model);
  }

  /** Takes over the settings edited in a copy (copyFrom). */
  public void setPolicy(AlwaysActivePolicy edited) {
    copyFrom(edited);
  }

  @Override
  boolean isReady() {
    return true;
  }
}
