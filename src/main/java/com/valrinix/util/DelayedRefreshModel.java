/*
 * Republishes a source model's value as its own. The listener registered on the source receives
 * this model, and the package-level accessors let it read the interval and last refresh time, keep
 * a Timer and run a refresh; main wires up a demo with a changing source.
 */
package com.valrinix.util;

import java.util.Timer;

import javax.swing.event.ChangeListener;

public class DelayedRefreshModel extends ObservableValue {

    private final ValueWrapper source;
    private final long intervalMillis;
    /**
     * Stays 0 until the first refresh, and the constructor runs none.
     */
    private long lastUpdate = 0;
    private Timer timer;
    private ChangeListener changeListener = new TimerDebounceListener(this);

    private void refresh() {
        setValueNotify(source.getValue());
        lastUpdate = System.currentTimeMillis();
    }

    public DelayedRefreshModel(ValueWrapper source, int intervalMillis) {
        this.source = source;
        this.intervalMillis = intervalMillis;
        source.addChangeListener(changeListener);

    }

    long getLastUpdate() {
        return lastUpdate;
    }

    long getIntervalMillis() {
        return intervalMillis;
    }

    Timer getTimer() {
        return timer;
    }

    void setTimer(Timer timer) {
        this.timer = timer;
    }

    void triggerRefresh() {
        refresh();
    }

    static void setTimer(DelayedRefreshModel model, Timer timer) {
        model.setTimer(timer);
    }

    static void triggerRefresh(DelayedRefreshModel model) {
        model.triggerRefresh();
    }

    public static void main(String[] args) {
        ObservableValue source = new ObservableValue(null, 0L);
        // The demo source changes on its own thread; both models print their changes through debug
        // listeners, the delayed one using a 5000 ms interval.
        ValueWrapper delayed = new DelayedRefreshModel(source, 5000);
        Runnable task = new RandomDelayTask(source);
        Thread sourceThread = new Thread(task);
        source.addChangeListener(new DebugValueListener(source));
        delayed.addChangeListener(new DebugValueListener(delayed));

        sourceThread.start();
    }

}
