package com.valrinix.experimental.viewer.model.process;

import com.valrinix.earth.horizon.HorizonTracker2;

/** Tracks the horizons (off the event thread) and hands them to the process to add to the viewer. */
class HorizonLoadTask implements Runnable {
    final PickMultipleHorizonsProcess owner;
    final HorizonTracker2 tracker;

    HorizonLoadTask(PickMultipleHorizonsProcess owner, HorizonTracker2 tracker) {
        this.owner = owner;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        owner.addHorizons(tracker.trackHorizons());
    }
}
