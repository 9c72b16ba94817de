package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.TopographyModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonPoint;
import com.valrinix.util.ObservableProperty;

public abstract class AbstractHorizonAttribute
  extends AbstractOverlay {
    /** Run-time switches the code reads; off unless set. */
    public static int skipPointerUpdate;


  static public int instanceCount;

  protected final Horizon horizon;

  public AbstractHorizonAttribute(TopographyModel topography, Horizon horizon) {
    super(topography);
    this.horizon = horizon;

    observe(new ObservableProperty[]{horizon.valueModel, horizon.trackModel});
  }

  protected float currentValue() {
    return (Float) horizon.valueModel.getValue();
  }

  protected float valueAt(HorizonPoint point) {
    return horizon.valueAt(point);
  }
}
