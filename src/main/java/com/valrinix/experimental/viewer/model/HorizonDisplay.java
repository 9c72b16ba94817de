package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ComponentFactory;

import java.awt.Component;

/** The item heading the session's horizon list: its switch shows or hides all the horizons at once. */
public class HorizonDisplay extends NamedModelItem {
    public HorizonDisplay(final SeismicViewerModel owner) {
        // Each change of the switch overrides every horizon's own visibility. Horizons added later
        // keep theirs until the switch changes again.
        enabled.addChangeListener(e -> {
            for (Horizon h : owner.getHorizons()) h.visibleProperty.setValueNotify(enabled.getValue());
        });
    }

    /** The panel the horizon list shows at its head: the check box of the item's switch. */
    public Component createComponent() {
        // The check box is bound to enabled, so ticking it runs the listener above.
        return ComponentFactory.createLabeledCheckBox(getName(), enabled);
    }
}
