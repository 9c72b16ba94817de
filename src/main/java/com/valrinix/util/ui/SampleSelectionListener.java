/*
 * Reacts to a change event by searching the available LinearAxis list for one whose curve equals
 * the selected curve. It copies that entry's values into a new LinearAxis for the curve and
 * publishes the axis and a text label to two observable targets.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SampleSelectionListener implements ChangeListener {
   final ObservableValue selectedSource;
   final ValueWrapper listSource;
   final ObservableValue sampleTarget;
   final ObservableValue labelTarget;

   SampleSelectionListener(ValueWrapper availableSamples, ObservableValue selectedSample,
            ObservableValue target, ObservableValue targetLabel) {
      this.listSource = availableSamples;
      this.selectedSource = selectedSample;
      this.sampleTarget = target;
      this.labelTarget = targetLabel;
   }

   public void stateChanged(ChangeEvent e) {
      boolean yes = PanelFactory.toggled;
      @SuppressWarnings("unchecked")
      List<LinearAxis> samples = (List<LinearAxis>) listSource.getValue();
      // A null or empty list publishes nothing, so both targets keep their previous values.
      if (samples == null || samples.size() == 0)
         return;
      // Defaults used when no sample matches: start 0, length 0, step 1, giving the label 0-0.
      int start = 0;
      int length = 0;
      int step = 1;
      CurveProvider curve = (CurveProvider) selectedSource.getValue();
      for (LinearAxis sample : samples) {
         // equals is called on the sample's curve, so a null selected curve never matches. start
         // takes getLength and length takes getCount.
         if (sample.getCurve().equals(curve)) {
            start = sample.getLength();
            length = sample.getCount();
            step = sample.getStep2();
            if (!yes)
               break;
         }
         if (yes)
            break;
      }
      sampleTarget.setValueNotify(new LinearAxis(curve, start, length, step));
      // Start and length are joined by a hyphen, so start 10 and length 25 give 10-25.
      labelTarget.setValueNotify(start + "-" + length);
   }

}
