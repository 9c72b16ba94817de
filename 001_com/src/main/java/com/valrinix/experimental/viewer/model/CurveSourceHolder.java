package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComputedValue;

import java.util.ArrayList;
import java.util.List;

/** The curve models a layer model's 3-D renderers draw (registered as each renderer starts), recomputed when one of them changes. */
public class CurveSourceHolder extends ComputedValue {
    private final List tracks = new ArrayList();

    public synchronized void register(AbstractCurveModel track) {
        tracks.add(track);
        addDependencies(new ChangeSource[] {track.derivedBinding});
        markDirty();
    }

    @Override
    protected synchronized Object compute() {
        return new ArrayList(tracks);
    }
}
