/*
 * On a change event, merges the value ranges of every non-null Grid2D produced by the owner's
 * tasks. It widens the merged range with grow(6.0) and sets it on the owner's scale with
 * notification. Each task also gets the owner's change listener added as a dependency.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.Thunk;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RangeChangeListener implements ChangeListener
{
  final SeismicViewPanel owner;

  RangeChangeListener(SeismicViewPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent)
  {
    final RangeAccumulator accumulator = new RangeAccumulator();
    for(final Thunk t : (List<Thunk>) SeismicViewPanel.getTasks(owner)) {
      t.addDependencies(SeismicViewPanel.getChangeListener(owner));
      final Grid2D sample = (Grid2D) t.getValue();
      if(sample != null)
      {
        accumulator.add(sample.getBounds().getValueRange());
      }
      if (WaveletSettings.debug)
      {
        break;
      }
    }

    // The scale is left unchanged when no task produced a sample.
    if(accumulator.hasValue()) {
      SeismicViewPanel.getScale(owner).setValueNotify(
          accumulator.toRange().grow(6.0));
    }
  }
}
