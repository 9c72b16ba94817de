/*
 * Declares a single coordinate conversion, implemented by CoordinateTransformer, which returns
 * null for null.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;

public interface Transformer2
{
  Coordinate transform(Coordinate coord) throws CoordinateException;

}
