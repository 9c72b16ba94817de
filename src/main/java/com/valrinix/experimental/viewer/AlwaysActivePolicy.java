package com.valrinix.experimental.viewer;

public class AlwaysActivePolicy extends ViewerSettings {
  /** The distance bounds (maxDistance, minDistance), as the well curve form edits them. */
  public final com.valrinix.util.ObservableValue upper = maxDistance, lower = minDistance;
  /** fieldType (where the wavelet comes from), colorMap (the velocity quantity) and alpha (the blend weight), as the ghost horizon layer reads them. */
  public final com.valrinix.util.ObservableValue waveletKind = fieldType, seismicType = colorMap, blendWeight = alpha;

  /** As the project reader fills them (GraphLayerProcessor.configureSettings): the wavelet file (name), the wavelet
   *  parameters (bounds), the velocity volume product (range), the impedance volume product (threshold), the wells (layers). */
  public final com.valrinix.util.ObservableValue waveletFile = name, waveletSelector = bounds, volumeProduct = range, secondarySource = threshold;
  /** The layer reads its wells as wellSelections and its layer definitions (segments, ViewState) as layers; the panels
   *  and the project reader keep the wells (ViewerState) in ViewerSettings.layers. */
  public final com.valrinix.util.ItemList2 wellSelections = super.layers, layers = segments;
  /** The factor the wavelet is scaled by. */
  public final com.valrinix.util.ObservableValue scale = new com.valrinix.util.ObservableValue(null, Float.valueOf(1F));

  public AlwaysActivePolicy() {
  }

  public AlwaysActivePolicy(AlwaysActivePolicy model) {
    super(model);
    scale.bindTo(model.scale);
  }

  @Override
  public void copyFrom(ViewerSettings source) {
    super.copyFrom(source);
    if (scale != null && source instanceof AlwaysActivePolicy) scale.bindTo(((AlwaysActivePolicy) source).scale);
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
