package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.viz.ViewerSettings;

import java.util.ArrayList;
import java.util.List;

/** The display settings of the processing's tracks (one per track and series kind), as the viewer panel lists them. */
class FileScanner extends ObservableList {
    final ViewerPanel owner;

    FileScanner(ViewerPanel owner, String name, Observable2[] dependencies) {
        super(name, dependencies);
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        List ret = new ArrayList();
        for (Object track : (List) owner.model.dataAccess.items.getValue()) {
            for (SeriesBase kind : SeriesBase.values()) {
                // Looked up by the track's name and the series kind; a kind with no column of that
                // name gives null.
                ViewerSettings settings = owner.settings.viewerSettingsMap.lookup(((TrackSettings) track).name, kind);
                // Missing settings are skipped, so the list may hold fewer than tracks times
                // kinds.
                if (settings != null) {
                    ret.add(settings);
                }
            }
        }
        return ret;
    }
}
