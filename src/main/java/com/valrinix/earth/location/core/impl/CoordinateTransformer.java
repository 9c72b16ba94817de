/*
 * Converts coordinates into the owning CompositeLocation's system and keeps a one-entry cache of
 * the last source system and its Transform; instances come from TransformerThreadLocal, one per
 * thread.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.gis.Transform;

class CoordinateTransformer implements Transformer2
{
  final TransformerThreadLocal owner;
  Space cachedKey;
  Transform converter;

  CoordinateTransformer(TransformerThreadLocal owner)
  {
    this.owner = owner;
    this.cachedKey = null;
    this.converter = null;
  }

  public Coordinate transform(Coordinate coord) throws CoordinateException
  {
    if (coord == null)
    {
      return null;
    }
    Space coordSystem = coord.getAxisList();
    // A coordinate already in the target system is returned as the same object, not a copy.
    if (owner.owner.equivalentTo(coord.getAxisList()))
    {
      return coord;
    }
    // A different source system replaces the cache; if toGis throws, neither field has changed
    // yet.
    if (!coordSystem.equals(cachedKey))
    {
    	converter = owner.owner.toGis(coordSystem);
      cachedKey = coordSystem;
    }
    Coordinate result = owner.owner.newPoint();
    converter.transform(coord, result);
    return result;
  }
}
