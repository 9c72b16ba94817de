/*
 * Saves a SurfaceDifferenceLocationFunction by its name alone and rebuilds it from that name.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for {@link SurfaceDifferenceLocationFunction}
 */
@SuppressWarnings("serial")
public class SurfaceDifferenceLocationFunction$SurfaceDifferenceLocationFunctionMemento extends Memento {

   private String name;

   public SurfaceDifferenceLocationFunction$SurfaceDifferenceLocationFunctionMemento(
         SurfaceDifferenceLocationFunction originator)
         throws SerialisationException {
      super(originator);
   }

   @Override
   public void refresh() throws SerialisationException {
      // The name is the only field this memento sets.
      name = SurfaceDifferenceLocationFunction.nameOf((SurfaceDifferenceLocationFunction) getOriginator());
   }

   @Override
   public SurfaceDifferenceLocationFunction buildOriginator() {
      // Passes null as the second constructor argument; the name captured by refresh is the only
      // value carried over.
      return new SurfaceDifferenceLocationFunction(name, null);
   }
}
