/*
 * LockedWorker job that sets the owner's count spinner to the model size and then selects the
 * whole model, from index 0 up to that size.
 */
package com.valrinix.survey.dataLoader;

class ValueUpdateTask extends LockedWorker {

    final ExecuteActionListener parentListener;

    ValueUpdateTask(final ExecuteActionListener listener) {
        super(listener.owner);
        this.parentListener = listener;
    }

    @Override
    protected void doWork() throws Exception {
        // The spinner is set before the selection is made, and getSize is called again for the
        // select.
        LoaderFrame.getCountSpinnerOf(parentListener.owner).setValue(LoaderFrame.getLoaderModel(parentListener.owner).getSize());
        LoaderFrame.getLoaderModel(parentListener.owner).select(0, LoaderFrame.getLoaderModel(parentListener.owner).getSize());
    }
}
