package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;

import java.awt.Component;
import java.util.Iterator;

/** The item heading the survey list (as VolumeDisplay the volume list): its switch shows or hides all the models at once. */
public class SurveyDisplay extends NamedModelItem {
    public SurveyDisplay(final ItemList2 models) {
        // Each change of the switch is pushed to all models present at that moment. Anything but
        // TRUE, including null, hides them.
        enabled.addChangeListener(e -> {
            for (Iterator it = models.iterator(); it.hasNext(); )
                ((ViewerModel5) it.next()).setVisible(Boolean.TRUE.equals(enabled.getValue()));
        });
    }

    /** The panel the list shows at its head: the check box of the item's switch. */
    public Component getSettings() {
        return ComponentFactory.createLabeledCheckBox(getName(), enabled);
    }
}
