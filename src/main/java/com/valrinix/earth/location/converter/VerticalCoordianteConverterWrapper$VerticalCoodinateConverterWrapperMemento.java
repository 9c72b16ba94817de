/*
 * Holds the state needed to rebuild a DurationLengthAdapter. refresh reads the adapter's inverted
 * flag and its inner converter's memento, and wraps the adapter's output and input domains as
 * DimensionSet mementos. buildOriginator rebuilds each part from those mementos' originators and
 * constructs a new adapter. The fields are filled only by refresh, and buildOriginator
 * dereferences them, so refresh must have run first.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.location.core.DimensionSet$DimensionSetMemento;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.TimeDepthConverter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class VerticalCoordianteConverterWrapper$VerticalCoodinateConverterWrapperMemento extends Memento
{
   private boolean timeToDepth;
   private Memento model;
   private DimensionSet$DimensionSetMemento local;

   private DimensionSet$DimensionSetMemento external;

   public VerticalCoordianteConverterWrapper$VerticalCoodinateConverterWrapperMemento(DurationLengthAdapter originator) throws SerialisationException
   {
      super(originator);
   }

   @Override
   public void refresh() throws SerialisationException
   {
      DurationLengthAdapter _originator = (DurationLengthAdapter)this.getOriginator();
      this.timeToDepth = DurationLengthAdapter.readInverted(_originator);
      // The inner converter makes its own memento, which may throw SerialisationException.
      this.model = DurationLengthAdapter.readInner(_originator).getMemento();
      // local holds the output domain and external the input domain. buildOriginator passes them
      // back in that order.
      this.local = (DimensionSet$DimensionSetMemento)Memento.getForInstance(_originator.getOutputDomain(), DimensionSet$DimensionSetMemento.class);
      this.external = (DimensionSet$DimensionSetMemento)Memento.getForInstance(_originator.getInputDomain(), DimensionSet$DimensionSetMemento.class);
   }

   @Override
   protected DurationLengthAdapter buildOriginator()
   {
      DimensionSet _local = (DimensionSet)this.local.getOriginator();
      DimensionSet _external = (DimensionSet)this.external.getOriginator();
      // The inner memento's originator must be a TimeDepthConverter, or the cast throws
      // ClassCastException.
      TimeDepthConverter _model = (TimeDepthConverter)this.model.getOriginator();
      return new DurationLengthAdapter(_local, _external, _model, this.timeToDepth);
   }
}
