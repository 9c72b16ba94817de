/*
 * A thunk that is recomputed when the tracks value changes. It yields one entry per track, each
 * being the owner's traceAt for that track's index.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.List;

/** WellViewModel.curveSource: the well's trace of each track (traceAt), its tie-chart series named prefix + track index. */
final class TrackTraces extends Thunk<List<ValueWrapper<Grid2D>>> {
    final WellViewModel owner;
    final ValueWrapper tracks;
    public final String prefix;

    TrackTraces(WellViewModel owner, ValueWrapper tracks, String prefix) {
        super(new ChangeSource[] {tracks});
        this.owner = owner;
        this.tracks = tracks;
        this.prefix = prefix;
    }

    @Override
    protected Object compute() {
        List s = (List) tracks.getValue();
        List l = new ArrayList();
        // A null tracks value gives an empty list. Only the number of tracks matters here, because
        // each entry is looked up by index, not by track.
        for (int j = 0; s != null && j < s.size(); j++) l.add(owner.traceAt(j));
        return l;
    }
}
