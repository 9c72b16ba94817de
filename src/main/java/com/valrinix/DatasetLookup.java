package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shown tracks by name, in track order; kept in step with the tracks and their display settings. */
class DatasetLookup extends Thunk {
    final ModelGraph owner;

    DatasetLookup(ModelGraph owner, String name, ChangeSource[] sources) {
        super(name, sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        Map byName = new LinkedHashMap();
        for (Object o : (List) owner.root.getValue()) {
            TrackSettings track = (TrackSettings) o;
            // Hidden tracks, and those whose visibility is not set, are left out.
            if (Boolean.TRUE.equals(track.visible.getValue())) {
                // Of tracks sharing a name the later one wins, but it keeps the first one's place
                // in the order.
                byName.put(track.name.getValue(), track);
            }
        }
        return byName;
    }
}
