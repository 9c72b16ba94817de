/*
 * Function that maps a volume style model to the overlay built from it, by scanning the profile
 * renderer's current overlay list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeStyles;

import fj.F;

import java.util.List;

class ModelLookup
        implements F {
    final ProfileRenderer owner;

    ModelLookup(ProfileRenderer profilerenderer) {
        owner = profilerenderer;
    }

    public FocusCircleOverlay findByModel(VolumeStyles volumestyles) {
        for (FocusCircleOverlay focuscircleoverlay : (List<FocusCircleOverlay>) owner.overlays.getValue()) {
            // Matches by identity, not equals. The first match is returned, and null means no
            // overlay has that source.
            if (focuscircleoverlay.getSource() == volumestyles)
                return focuscircleoverlay;
        }
        return null;
    }

    public Object f(Object obj) {
        return findByModel((VolumeStyles) obj);
    }
}
