package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

/** Base of the overlays that draw a horizon's picks over a view; viewSettings is the view they draw on. */
public abstract class HorizonDrawable extends AbstractHorizonAttribute implements OverlayRenderer2 {

    protected final ViewModelBase viewSettings;

    protected HorizonDrawable(ViewerSettings settings, Horizon horizon) {
        super(settings, horizon);
        viewSettings = settings;
    }
}
