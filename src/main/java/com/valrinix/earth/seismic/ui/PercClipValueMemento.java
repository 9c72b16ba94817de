/*
 * Memento that copies a ClipValueSnapshot's percent mode, upper and lower values and inversion
 * flag in refresh, and rebuilds a snapshot from those copies.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class PercClipValueMemento extends Memento {

   private boolean symmetric;
   private double upperClip;
   private double lowerClip;
   private boolean inverted;

   public PercClipValueMemento(ClipValueSnapshot originator) throws SerialisationException {
      super(originator);
   }

   @Override
   public void refresh() throws SerialisationException {
      // The field named symmetric holds the percent-mode flag.
      symmetric = ((ClipValueSnapshot) getOriginator()).isPercentMode();
      upperClip = ((ClipValueSnapshot) getOriginator()).getUpperValue();
      lowerClip = ((ClipValueSnapshot) getOriginator()).getLowerValue();
      inverted = ((ClipValueSnapshot) getOriginator()).isInverted();
   }

   public ClipValueSnapshot buildOriginator() {
      // Builds a new snapshot on each call; before any refresh the fields are still false and 0.0.
      return new ClipValueSnapshot(symmetric, upperClip, lowerClip, inverted);
   }

   @Override
   public MementoProvider buildOriginator_2() {
      return this.buildOriginator();
   }
}
