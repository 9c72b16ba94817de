/*
 * On any change, sets the owner's view range to the selected well's depth range widened by 100 on
 * each side, with the lower end clamped at 0.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.util.Range2;

/**
 * Listener which sets the view range to the well's depth range with padding.
 */
class WellRangeListener implements ChangeListener {

   final WellSelectionModel owner;

   WellRangeListener(WellSelectionModel owner0) {
      owner = owner0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void stateChanged(ChangeEvent e) {
      SampleRange wellRange = (SampleRange)WellSelectionModel.wellOf(owner).rangeSetting.depthRangeSetting.getValue();
      double wellMin = wellRange.getMin();
      double wellMax = wellRange.getMax();
      final double padding = 100.0;
      // Example: a well range of 50 to 900 gives 0 to 1000, because 50 - 100 is clamped to 0; 300
      // to 900 gives 200 to 1000.
      owner.rangeSetting.setValueNotify(new Range2(Math.max(0.0, wellMin - padding), wellMax + padding));
   }
}
