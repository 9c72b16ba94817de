/*
 * A seismic kind whose asKind goes through the overridable self() and whose getUnit gives null;
 * the shared INSTANCE is a LabelledSeismicValue.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

/**
 * Marker kind for a dimension that keeps its default unit.
 */
public class DefaultUnitMarker extends Units implements SeismicKind
{
  public static final DefaultUnitMarker INSTANCE = new LabelledSeismicValue();

  /**
   * asKind hands out whatever this returns, so a subclass can give another kind.
   */
  protected DefaultUnitMarker self()
  {
    return this;
  }

  @Override
  public SeismicKind asKind()
  {
    return self();
  }

  @Override
  public SegyHeaderField2 getUnit()
  {
    return null;
  }
}
