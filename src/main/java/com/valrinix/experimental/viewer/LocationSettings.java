package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ValueWrapper;

/** What the location panel's slice handles need to be draggable: the session's settings in use (enabled) and
 *  products shown at the location (frames, a list). */
final class LocationSettings {
    final ValueWrapper enabled, frames;

    LocationSettings(SeismicViewerModel model) {
        // Shares the session's own wrapper objects, so both fields always read its current values.
        enabled = model.settingsEnabled;
        frames = model.singleSource;
    }
}
