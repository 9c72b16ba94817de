package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueSource;

/**
 * Works out a range away from the caller's thread, then makes it the model's selected range and applies it.
 */
final class BackgroundLoader extends Thread {
    final ViewerModel owner;
    final ValueSource source;
    final boolean useDefault;

    BackgroundLoader(ViewerModel owner, String name, ValueSource source, boolean useDefault) {
        super(name);
        this.owner = owner;
        this.source = source;
        this.useDefault = useDefault;
        // A daemon, so a load still running never keeps the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        // The range is set before applyRegionOf runs, so that call sees the new value; both run on
        // this thread, not the event thread.
        owner.selectedVolume.setValueNotify(source.getValue());
        ViewerModel.applyRegionOf(owner, useDefault);
    }
}
