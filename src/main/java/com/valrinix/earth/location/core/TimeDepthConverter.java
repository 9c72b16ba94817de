/*
 * Converts vertical values between Duration and Length quantities in either direction. Either
 * conversion may throw CoordinateException, and implementations also provide mementos.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.MementoProvider;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

public abstract interface TimeDepthConverter extends MementoProvider
{

  public abstract Length     toLength(Duration duration)       throws CoordinateException;
  public abstract Duration   toDuration(Length length)         throws CoordinateException;

}
