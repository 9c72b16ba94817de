package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * An area as quantity, as squared offsets are given in.
 */
public class AreaUnit extends NamedUnit
{
  /**
   * Shared square-metre unit; other area units go through the public constructor.
   */
  public static final AreaUnit SQUARE_METRE = new AreaUnit(SI.SQUARE_METRE);

  public AreaUnit(Unit unit)
  {
    super("area", unit);
  }
}
