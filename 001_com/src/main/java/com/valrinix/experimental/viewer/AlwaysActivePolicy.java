package com.valrinix.experimental.viewer;

public class AlwaysActivePolicy extends ViewerSettings {
  /** The distance bounds (maxDistance, minDistance), as the well curve form edits them. */
  public final com.valrinix.util.ObservableValue upper = maxDistance, lower = minDistance;
  /** fieldType (where the wavelet comes from), colorMap (the velocity quantity) and alpha (the blend weight), as the ghost horizon layer reads them. */
  public final com.valrinix.util.ObservableValue waveletKind = fieldType, seismicType = colorMap, blendWeight = alpha;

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
