/*
 * Captures a CompositeCS as one memento per component coordinate system. It rebuilds the
 * CompositeCS by restoring each component and composing them again in the same order.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

public class CompositeCS$CompositeCSMemento extends Memento
{
  private Memento[] dimensionalCSMementos;

  public CompositeCS$CompositeCSMemento(CompositeCS originator) throws SerialisationException
  {
    super(originator);
  }

  protected CompositeCS buildOriginator()
  {
    // Requires refresh to have filled dimensionalCSMementos first. Index i of the rebuilt array
    // matches index i of the original component list, so the composed order is preserved.
    Space[] cs = new Space[dimensionalCSMementos.length];
    for (int i = 0; i < cs.length; i++)
    {
      cs[i] = (Space) dimensionalCSMementos[i].getOriginator();
    }
    return (CompositeCS) CoordinateFactory.compose(cs);
  }

  public void refresh() throws SerialisationException
  {
    List cs = CompositeCS.getCoordinateSystemList((CompositeCS) getOriginator());
    dimensionalCSMementos = new Memento[cs.size()];
    for (int i = 0; i < cs.size(); i++)
    {
      dimensionalCSMementos[i] = ((Space) cs.get(i)).getMemento();
    }
  }
}
