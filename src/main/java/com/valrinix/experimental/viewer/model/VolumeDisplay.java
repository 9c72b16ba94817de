package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComponentFactory;

import java.awt.Component;
import java.util.Iterator;

/** The item heading the session's volume list: its switch shows or hides all the volume products at once. */
public class VolumeDisplay extends NamedModelItem {
    public VolumeDisplay(final SeismicViewerModel owner) {
        // Each change of the switch sets every current product's visibility; products added later
        // are not touched until the switch changes again.
        enabled.addChangeListener(e -> {
            for (Iterator it = owner.getProducts().iterator(); it.hasNext(); )
                ((VolumeProduct) it.next()).visible.setValueNotify(enabled.getValue());
        });
    }

    /** The panel the volume list shows at its head: the check box of the item's switch. */
    public Component getVisibility() {
        // The check box is bound to the same switch, so ticking it runs the listener above.
        return ComponentFactory.createLabeledCheckBox(getName(), enabled);
    }
}
