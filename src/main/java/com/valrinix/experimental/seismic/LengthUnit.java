/*
 * Wraps a javax.measure length unit as a NamedUnit named "length" that also serves as its own
 * SeismicKind, with constants for metres and feet. Equality and hashCode both come only from the
 * wrapped measure unit, so two LengthUnit objects over the same Unit are interchangeable as keys.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.romulus.SegyHeaderField2;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * A length as kind of a seismic dimension (offsets, distances), in metres or feet.
 */
public class LengthUnit extends NamedUnit implements SeismicKind
{
  public static final LengthUnit METRE = new LengthUnit(SI.METRE);

  public static final LengthUnit FOOT = new LengthUnit(NonSI.FOOT);

  public LengthUnit(Unit unit)
  {
    super("length", unit);
  }

  @Override
  public String getCode()
  {
    // The code is the wrapped unit's own string form.
    return getMeasureUnit().toString();
  }

  @Override
  public boolean matches(String value)
  {
    // The comparison ignores case and accepts either the toString text or the code. A null value
    // throws NullPointerException.
    return value.equalsIgnoreCase(toString()) || value.equalsIgnoreCase(getCode());
  }

  @Override
  public SegyHeaderField2 getUnit()
  {
    // No SEG-Y header field is tied to a length unit.
    return null;
  }

  @Override
  public SeismicKind asKind()
  {
    return this;
  }

  @Override
  public CurveProvider getSystem()
  {
    // Returns METRE for every instance, including FOOT.
    return METRE;
  }

  @Override
  public boolean equals(Object other)
  {
    // Equality uses the same measure unit as hashCode below, which keeps the two consistent.
    return other == this || other instanceof LengthUnit && getMeasureUnit().equals(((LengthUnit) other).getMeasureUnit());
  }

  @Override
  public int hashCode()
  {
    return getMeasureUnit().hashCode();
  }
}
