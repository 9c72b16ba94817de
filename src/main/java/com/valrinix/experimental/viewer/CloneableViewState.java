package com.valrinix.experimental.viewer;

public class CloneableViewState
        extends ViewerSettings

  {

  /** fieldType (where the wavelet comes from) and colorMap (the velocity quantity), as the kriging model reads them. */
  public final com.valrinix.util.ObservableValue sampleMode = fieldType, quantity = colorMap;
  /** As the project reader fills them (GraphLayerProcessor.configureSettings): the wavelet file (name), the wavelet
   *  parameters (bounds), the reference volume product (range), the seismic volume product (threshold), the wells (layers). */
  public final com.valrinix.util.ObservableValue waveletFile = name, waveletSelection = bounds,
      secondaryProduct = super.range, primaryProduct = threshold;
  /** The model reads its wells as wells and its layer definitions (segments, ViewState) as layers; the panels and
   *  the project reader keep the wells (ViewerState) in ViewerSettings.layers. */
  public final com.valrinix.util.ItemList2 wells = super.layers, layers = segments;
  /** The kriging model reads range as its (Double) variogram range: the maximum distance. */
  public final com.valrinix.util.ObservableValue range = maxDistance;
  /** maxDistance and segments (the layer rows), as the horizon editor names them. */
  public final com.valrinix.util.ObservableValue tolerance = maxDistance;
  public final com.valrinix.util.ItemList2 testBounds = segments;

  public CloneableViewState()
    {
    super();
    }

  public CloneableViewState(CloneableViewState other)
    {
    super(other);
    }

  protected VolumeOptions createCopy(ViewState original)
    {
    return new VolumeOptions((VolumeOptions) original);
    }

  @Override
  boolean isReady()
    {
    return false;
    }

  @Override
  protected ViewState copyLayer(ViewState layer)
    {
    return this.createCopy(layer);
    }

  }
