package com.valrinix.survey.dataLoader;

/**
 * Task that refreshes the log of a {@link DataLoadTask} with the task's
 * current progress.
 */
class RefreshTask implements Runnable {

    RefreshTask(DataLoadTask outer) {
        owner = outer;
    }

    @Override
    public void run() {
        DataLoadTask.getLog(owner).setCount(DataLoadTask.getProgressOf(owner));
    }

    final DataLoadTask owner;
}
