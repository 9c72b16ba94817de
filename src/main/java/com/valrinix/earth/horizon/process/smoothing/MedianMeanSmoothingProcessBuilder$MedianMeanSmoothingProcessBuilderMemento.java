/*
 * Captures the settings of a MedianMeanSmoothingProcessBuilder as plain fields and rebuilds an
 * equivalent builder from them. refresh copies the median fraction and both boxcar lengths from
 * the originator's controls. createOriginator, which buildOriginator delegates to, makes a fresh
 * builder and pushes the stored values back through its setters, so the fields hold only zero
 * defaults until refresh has run.
 */
package com.valrinix.earth.horizon.process.smoothing;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for {@link MedianMeanSmoothingProcessBuilder}
 */
public class MedianMeanSmoothingProcessBuilder$MedianMeanSmoothingProcessBuilderMemento extends Memento
{
   private int crosslineLengthM;
   private int inlineLengthM;
   private double medianPercentM;

   public MedianMeanSmoothingProcessBuilder$MedianMeanSmoothingProcessBuilderMemento(final MedianMeanSmoothingProcessBuilder anOriginator)
         throws SerialisationException
   {
      super(anOriginator);
   }

   @Override
   public void refresh() throws SerialisationException
   {
      // Stored as the slider reading over 100, a fraction such as 0.5 rather than a whole
      // percentage.
      medianPercentM = ((MedianMeanSmoothingProcessBuilder) getOriginator()).getMedianPercent();
      crosslineLengthM = ((MedianMeanSmoothingProcessBuilder) getOriginator()).getCrosslineLength();
      inlineLengthM = ((MedianMeanSmoothingProcessBuilder) getOriginator()).getInlineLength();
   }

   public MedianMeanSmoothingProcessBuilder createOriginator()
   {
      MedianMeanSmoothingProcessBuilder toReturn = new MedianMeanSmoothingProcessBuilder();

      toReturn.setMedianPercent(medianPercentM);
      toReturn.setCrosslineLength(crosslineLengthM);
      toReturn.setInlineLength(inlineLengthM);

      return toReturn;
   }

   @Override
   public MementoProvider buildOriginator()
   {
      return createOriginator();
   }
}
