package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

final class RangeAdjustmentModel extends ViewerModel3
{
  /** 
   * Creates the model bound to the given source.
   * 
   * @param element the item the model is created for.
   * @param source a wrapper for samples to fit.
   */
  RangeAdjustmentModel(NamedRegistryItem element, ValueWrapper source)
  {
    super(element);
    this.source = source;
    setEnabled(false);

    setRange(0.0, 1.0);

    changeListener.stateChanged(null);
    // subscribe to the source range change monitor:
    source.addChangeListener(changeListener);
  }

  /** A wrapper for samples to fit. */
  final ValueWrapper source;

  private ChangeListener changeListener = new ColorChangeListener(this);

  }
