/*
 * Wraps a list of coordinates so that each element read by index comes back normalized against the
 * centre of the owning ExtentsWrapper. Other list operations go straight to the wrapped list.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.Coordinate;

import java.util.List;

import org.apache.commons.collections.list.AbstractListDecorator;

class TransformedList extends AbstractListDecorator
{

  TransformedList(ExtentsWrapper extentsWrapper, List list) {
    super(list);
    owner = extentsWrapper;
  }

  @Override
  public Object get(int index) {
    Coordinate coordinate = (Coordinate) getList().get(index);
    // The centre is fetched from the owner on every call rather than stored.
    return owner.getCentre().normalize(coordinate);
  }

  final ExtentsWrapper owner;
}
