/*
 * Holds the list of media for a medium list and turns it into a
 * FluidPropertiesEntryPanel$MediumListMemento through the memento framework, with getMemento
 * delegating to toMemento. The list is kept by reference, so later changes to it show up in the
 * saved state.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

public class MediumListState implements MementoProvider 
{
   private final List mediums;

   MediumListState( List m )
   {
      mediums = m;
   }

   public FluidPropertiesEntryPanel$MediumListMemento toMemento () throws SerialisationException 
   {
      return (FluidPropertiesEntryPanel$MediumListMemento)Memento.getForInstance( this, FluidPropertiesEntryPanel$MediumListMemento.class );
   } // toMemento
   @Override
   public Memento getMemento() throws SerialisationException { return toMemento(); }

   /**
    * Static accessor for package code; it returns the held list itself, not a copy.
    */
   static List getMediums( MediumListState instance )
   {
      return instance.mediums;
   }
 } // MediumListState
