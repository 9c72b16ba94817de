/*
 * A seismic kind that is its own kind, has no header unit (getUnit gives null) and prints as
 * "empty"; the private constructor leaves one shared INSTANCE.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

/**
 * Kind of an empty (blank) dimension.
 */
public class EmptyUnit extends Units implements SeismicKind
{
  public static final EmptyUnit INSTANCE = new EmptyUnit();

  private EmptyUnit()
  {
  }

  @Override
  public SeismicKind asKind()
  {
    return this;
  }

  @Override
  public SegyHeaderField2 getUnit()
  {
    return null;
  }

  @Override
  public String toString()
  {
    return "empty";
  }
}
