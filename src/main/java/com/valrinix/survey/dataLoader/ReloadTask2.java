/*
 * Runnable that increments the log counter taken from its owning DataLoadTask each time it runs.
 */
package com.valrinix.survey.dataLoader;

class ReloadTask2 implements Runnable {
    final DataLoadTask owner;

    ReloadTask2(DataLoadTask outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        DataLoadTask.getLog(this.owner).increment();
    }
}
