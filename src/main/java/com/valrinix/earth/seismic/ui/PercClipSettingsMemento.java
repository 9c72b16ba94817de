/*
 * Captures a PercClipValue's scale, percent-mode flag and both percentiles in refresh, and
 * buildOriginator builds a new PercClipValue from those copies. refresh has to run before
 * buildOriginator, since until then the fields keep their defaults: a null range, zero percentiles
 * and false.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Stores percentile clip settings so a PercClipValue can be rebuilt from them.
 */
public class PercClipSettingsMemento extends Memento {
   private PercentileStrategy range;
   private double upperPercentile;
   private double lowerPercentile;
   private boolean symmetric;

   public PercClipSettingsMemento(PercClipValue originator) throws SerialisationException {
      super(originator);
   }

   @Override
   public void refresh() throws SerialisationException {
      range = ((PercClipValue) getOriginator()).getScale();
      // The symmetric field takes the percent-mode flag, which later decides which PercClipValue
      // constructor buildOriginator uses.
      symmetric = ((PercClipValue) getOriginator()).isPercentMode();
      upperPercentile = ((PercClipValue) getOriginator()).getUpperPercent();
      lowerPercentile = ((PercClipValue) getOriginator()).getLowerPercent();
   }

   public PercClipValue buildOriginator() {
      PercClipValue clipValue;
      // Symmetric mode uses only the upper percentile; the stored lower percentile is ignored.
      if (symmetric) {
         clipValue = new PercClipValue(range, upperPercentile);
         // The one-percentile value is returned only when WaveletPanel.debugFlag is 0; otherwise
         // the three-argument build below replaces it.
         if (WaveletPanel.debugFlag == 0) return clipValue;
      }
      clipValue = new PercClipValue(range, upperPercentile, lowerPercentile);
      return clipValue;
   }

   @Override
   public MementoProvider buildOriginator_2() {
      return this.buildOriginator();
   }
}
