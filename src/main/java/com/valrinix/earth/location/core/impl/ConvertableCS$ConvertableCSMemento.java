/*
 * Saves a ConvertableCS as one memento per converter component, plus its axis set when it has a
 * parent. It restores the space by rebuilding the converters, creating a space from them and, if
 * an axis set was saved, taking the union with that set. refresh must run before buildOriginator,
 * because buildOriginator reads both fields.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.DimensionSet$DimensionSetMemento;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Collection;

public class ConvertableCS$ConvertableCSMemento extends Memento
{
  private Memento[] coordConverters;
  private DimensionSet$DimensionSetMemento subset;

  public ConvertableCS$ConvertableCSMemento(ConvertableCS originator) throws SerialisationException
  {
    super(originator);
  }

  public void refresh() throws SerialisationException
  {
    ConvertableCS originator = (ConvertableCS) getOriginator();
    // The axis set is recorded only for a system derived from a parent; on a first refresh without
    // one, subset stays null and buildOriginator skips the union.
    if (ConvertableCS.parentOf(originator) != null)
    {
      subset = (DimensionSet$DimensionSetMemento) Memento.getForInstance(CoordinateSystemFactory.axisListFrom((Collection) originator), DimensionSet$DimensionSetMemento.class);
    }
    coordConverters = new Memento[ConvertableCS.componentsOf(originator).size()];
    for (int i = 0; i < originator.size(); i++)
    {
      coordConverters[i] = ((Converter2) ConvertableCS.componentsOf(originator).get(i)).getMemento();
    }
  }

  protected Space buildOriginator()
  {
    // Converter order follows the saved component order, which fromConverters receives unchanged.
    Converter2[] converters = new Converter2[coordConverters.length];
    for (int i = 0; i < converters.length; i++)
    {
      converters[i] = (Converter2) coordConverters[i].getOriginator();
    }
    Space result = CoordinateSystemFactory.fromConverters(converters);
    if (subset != null)
    {
      result = result.union((DimensionSet) subset.getOriginator());
    }
    return result;
  }
}
