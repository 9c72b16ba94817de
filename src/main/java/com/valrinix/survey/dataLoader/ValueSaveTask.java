/*
 * LockedWorker job that, while holding the loader model's lock, selects a range starting at the
 * model's head and sized by the owner's current count.
 */
package com.valrinix.survey.dataLoader;

class ValueSaveTask extends LockedWorker {

    final ExecuteActionListener2 parentListener;

    ValueSaveTask(final ExecuteActionListener2 listener) {
        super(listener.owner);
        this.parentListener = listener;
    }


    @Override
    protected void doWork() throws Exception {
        // Holding this lock keeps the select from running at the same time as other code that
        // synchronizes on the same lock object.
        synchronized (LoaderFrame.getLoaderModel(parentListener.owner).lock) {
            LoaderFrame.getLoaderModel(parentListener.owner).select(LoaderFrame.getLoaderModel(parentListener.owner).getHead(), this.parentListener.owner.getCount());
        }
    }
}
