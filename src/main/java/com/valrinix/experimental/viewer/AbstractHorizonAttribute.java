/*
 * Base for overlays that show one attribute of a horizon. The constructor registers the horizon's
 * level value and propagation flag as sources, so a change to either reaches the overlay through
 * AbstractOverlay, and subclasses read the current level or a per-point value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.Observable2;

public abstract class AbstractHorizonAttribute
  extends AbstractOverlay {
    /** Run-time switches the code reads; off unless set. */
    public static int skipPointerUpdate;


  static public int instanceCount;

  protected final Horizon horizon;

  public AbstractHorizonAttribute(ViewModelBase topography, Horizon horizon) {
    super(topography);
    this.horizon = horizon;

    attachSources(new Observable2[]{horizon.levelValue, horizon.propagationFlag});
  }

  protected float currentValue() {
    // Unboxes to float, so the level value must hold a Float when this is called.
    return (Float) horizon.levelValue.getValue();
  }

  protected float valueAt(HorizonAttribute point) {
    return horizon.getAttributeValue(point);
  }
}
