/*
 * Maps a viewer item to the well data view model stored in its source field.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

final class ItemSourceFunction implements F<ViewerItem2, WellDataViewModel> {
    public WellDataViewModel apply(ViewerItem2 viewerItem2) {
        return viewerItem2.source;
    }

    @Override
    public WellDataViewModel f(ViewerItem2 viewerItem2) {
        return apply(viewerItem2);
    }
}
