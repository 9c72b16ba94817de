/*
 * Composite layer whose mouse handling and control panel come from the given RangeSelectorLayer
 * instead of from its children, and which reports itself as not interactive.
 */
package com.valrinix.viz;

import com.valrinix.util.ObservableValue;

import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

class InteractiveCompositeLayer extends CompositeLayer {    
  final RangeSelectorLayer rangeLayer;
  final WellCurvePanel panel;

  InteractiveCompositeLayer(WellCurvePanel panel, ObservableValue xAxis, ObservableValue yAxis, AbstractChartView children[], RangeSelectorLayer rangeLayer) {
    
    super(xAxis, yAxis, children);
    this.panel = panel;
    

    this.rangeLayer = rangeLayer;
  }
  @Override
  public boolean isInteractive() {
    return false;
  }


  /**
   * Replaces the adapter that CompositeLayer built from the children.
   */
  @Override
  public MouseAdapter createMouseListener() {
    
    return rangeLayer.createMouseListener();
    
  }
  

  @Override
  public JComponent getControlPanel() {
    return rangeLayer.getControlPanel();
  }
}
