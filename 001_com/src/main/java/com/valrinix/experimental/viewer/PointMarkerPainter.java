package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;

/**
 * The horizon point-marker painter of the horizon settings page, made from the page's view settings;
 * ThicknessFunction gives it each horizon's marker thickness. Only the settings it is made from are held here.
 */
class PointMarkerPainter {
    final ViewerSettings model;

    PointMarkerPainter(ViewerSettings model) {
        this.model = model;
    }
}
