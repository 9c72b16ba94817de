package com.valrinix.survey.dataLoader;

/** Shows a loader's progress (percent done) to its listeners, on the event thread. */
class ProcessRunnable implements Runnable {
    final SurveyDataLoader owner;

    ProcessRunnable(SurveyDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The percent is read when this runs, not when it was queued, so a late run still shows
        // the newest value.
        owner.setIndex(SurveyDataLoader.getLastPercent(owner));
    }
}
