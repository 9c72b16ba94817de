/*
 * Saves a SimpleCS as one memento per dimension, taken by index. It rebuilds the SimpleCS by
 * restoring those dimensions in the same order and passing them to
 * CoordinateFactory.fromDimensions.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension$DimensionMemento;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class SimpleCS$SimpleDimensionalCSMemento extends Memento
{
  private Dimension$DimensionMemento[] dimensionMementos;

  public SimpleCS$SimpleDimensionalCSMemento(SimpleCS originator) throws SerialisationException
  {
    super(originator);
  }

  public void refresh() throws SerialisationException
  {
    SimpleCS originator = (SimpleCS) getOriginator();
    // The array length is the originator's size at refresh time, and a later refresh replaces the
    // whole array.
    dimensionMementos = new Dimension$DimensionMemento[originator.size()];
    for (int i = 0; i < originator.size(); i++)
    {
      dimensionMementos[i] = originator.getDimension(i).toMemento();
    }
  }

  protected SimpleCS buildOriginator()
  {
    Dimension2[] dimensions = new Dimension2[dimensionMementos.length];
    for (int i = 0; i < dimensions.length; i++)
    {
      dimensions[i] = (Dimension2) dimensionMementos[i].getOriginator();
    }
    // The factory result is cast to SimpleCS, so a factory returning another type throws
    // ClassCastException.
    return (SimpleCS) CoordinateFactory.fromDimensions(dimensions);
  }
}
