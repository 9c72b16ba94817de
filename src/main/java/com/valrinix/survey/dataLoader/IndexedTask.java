/*
 * A LockedWorker task that, when its work runs, advances the owning LoaderFrame's loader model by
 * the index fixed at construction.
 */
package com.valrinix.survey.dataLoader;

class IndexedTask extends LockedWorker {

    final int index;
    final LoaderFrame owner;

    IndexedTask(LoaderFrame loaderframe1, int i) {
        super(loaderframe1);
        owner = loaderframe1;
        index = i;
    }

    @Override
    protected void doWork() throws Exception {
        LoaderFrame.getLoaderModel(owner).advance(index);
    }
}
