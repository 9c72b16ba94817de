/*
 * Reacts to any event by asking ChartView to update the renderer of the chart view given at
 * construction; the event object is never read.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class EventHandler extends AbstractEventListener {
  final ChartView owner;

  EventHandler(ChartView chartView) {
    owner = chartView;
  }

  @Override
  public void onEvent(EventObject evt) {
    ChartView.invokeUpdateRenderer(owner);
  }
}
