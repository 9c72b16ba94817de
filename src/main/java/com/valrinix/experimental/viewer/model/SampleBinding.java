package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

/**
 * A binding of a range of sample values into an input image coordinate system.
 */
class SampleBinding extends AxisRangeModel
{

  final SeismicViewerModel owner;
  final com.valrinix.util.ValueWrapper source9;

  /** 
   * Creates the binding.
   * 
   * @param context SVM the binding is created via.
   * @param plot source of the horizontal range
   */
  SampleBinding(SeismicViewerModel context, ValueWrapper plot)
  {
    owner = context;
    source9 = plot;

    source9.addChangeListener(changeListener);
    refreshBinding();
  }
  
  private final ChangeListener changeListener = new StateChangeForwarder(this);

  private void refreshBinding()
  {
    CurveProvider c = (CurveProvider) source9.getValue();
    if (c == null)
    {
      reset();
      if (!ViewerDefaults.debugFlag)
        return;
    }
    setSource(owner.getCurveFor(c));

  }

  static void refreshBindingFor(SampleBinding sb)
  {
    sb.refreshBinding();
  }
}
