/*
 * Saves and restores a Result4DTo3DViaOneFixedDimensionAdapter by keeping only the memento of the
 * FixedFourthAxisWrapper it adapts; refresh captures that nested memento and buildOriginator wraps
 * whatever it rebuilds.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

@SuppressWarnings("serial")
public class Result4DTo3DViaOneFixedDimensionAdapter$Result4DTo3DViaOneFixedDimensionAdapterMemento extends Memento {
   private Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento reducerMemento;

   public Result4DTo3DViaOneFixedDimensionAdapter$Result4DTo3DViaOneFixedDimensionAdapterMemento(
         Result4DTo3DViaOneFixedDimensionAdapter originator)
         throws SerialisationException {
      super(originator);
   }

   @Override
   protected Result4DTo3DViaOneFixedDimensionAdapter buildOriginator() {
      // Needs refresh to have run first, or reducerMemento is still null; the nested memento
      // rebuilds a FixedFourthAxisWrapper, hence the cast.
      return new Result4DTo3DViaOneFixedDimensionAdapter((FixedFourthAxisWrapper) reducerMemento.getOriginator());
   }

   @Override
   public void refresh() throws SerialisationException {
      reducerMemento = Result4DTo3DViaOneFixedDimensionAdapter
            .getAdapted((Result4DTo3DViaOneFixedDimensionAdapter) getOriginator()).memento();
   }
}
