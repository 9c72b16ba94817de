package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.Range2;

/**
 * Listener that forwards the change when the range leaves the given limits.
 */
class RangeLimitListener implements ChangeListener {

   final double minLimit;
   final double maxLimit;
   final VolumeRenderer source;

   RangeLimitListener(VolumeRenderer source0, double minLimit0, double maxLimit0) {
      source = source0;
      minLimit = minLimit0;
      maxLimit = maxLimit0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void stateChanged(ChangeEvent e) {

      final Range2 range = (Range2)VolumeRenderer.getRangeHolder(source).getValue();
      // only reevaluate when the range exceeds the limits.
      if ((range.getMin() < minLimit) || (range.getMax() > maxLimit)) {
         source.renderSource.stateChanged(e);
      }
   }
}
