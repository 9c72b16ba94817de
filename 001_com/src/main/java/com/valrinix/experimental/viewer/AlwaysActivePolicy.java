package com.valrinix.experimental.viewer;

public class AlwaysActivePolicy extends ViewerSettings {
  /** The distance bounds (maxDistance, minDistance), as the well curve form edits them. */
  public final com.valrinix.util.ObservableValue upper = maxDistance, lower = minDistance;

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
