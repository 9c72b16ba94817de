package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F3;

import java.util.List;

/** The trace at a well of the track of the given name (from the well's traces, one per track in track order), as a sample provider. */
final class NamedTrackTrace implements F3 {
    public SampleProvider select(Object name, Grid2D[] traces, List tracks) {
        // Any missing input gives null.
        if (name == null || traces == null || tracks == null) return null;
        // Walks only as far as the shorter of tracks and traces, so a track beyond the last trace
        // is never matched.
        for (int i = 0; i < tracks.size() && i < traces.length; i++) {
            if (name.equals(((TrackSettings) tracks.get(i)).name.getValue())) {
                // The first matching name wins. A null trace there gives null; the search does not
                // go on.
                return traces[i] == null ? null : new TripleTraceSource(traces[i], null, null);
            }
        }
        return null;
    }

    @Override
    public Object f(Object name, Object traces, Object tracks) {
        return select(name, (Grid2D[]) traces, (List) tracks);
    }
}
