package com.valrinix;

import com.valrinix.util.Thunk;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The log tracks of the well's model, one for each selected cross-plot session, each refreshed by the given task. */
class SampleListMapper implements F {
    final WellLogModel owner;
    final Thunk task;

    SampleListMapper(WellLogModel owner, Thunk task) {
        this.owner = owner;
        this.task = task;
    }

    public List createTracks(List sessions) {
        List tracks = new ArrayList();
        // One track per session, in the sessions' order. Each shares the owner's location
        // controller and the same refresh task.
        for (Object session : sessions) {
            tracks.add(new LogTrackItem((SeismicSession) session, owner.context.locationController, owner, task));
        }
        return tracks;
    }

    @Override
    public Object f(Object sessions) {
        return createTracks((List) sessions);
    }
}
