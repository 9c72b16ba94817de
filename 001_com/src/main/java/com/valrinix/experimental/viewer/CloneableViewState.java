package com.valrinix.experimental.viewer;

public class CloneableViewState
        extends ViewerSettings

  {

  /** fieldType (where the wavelet comes from) and colorMap (the velocity quantity), as the kriging model reads them. */
  public final com.valrinix.util.ObservableValue sampleMode = fieldType, quantity = colorMap;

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
