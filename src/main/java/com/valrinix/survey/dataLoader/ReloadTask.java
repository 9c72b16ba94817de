/*
 * LockedWorker job that, while holding the loader model's monitor, selects the stored index at the
 * model's current end.
 */
package com.valrinix.survey.dataLoader;

class ReloadTask extends LockedWorker
{
    final int index;
    final LoaderFrame owner;

    ReloadTask(LoaderFrame loaderFrame, int n)
    {
        super(loaderFrame);
        this.owner = loaderFrame;
        this.index = n;
    }

    @Override
    protected void doWork() throws Exception
    {
        CircularDataLoader loaderModel = LoaderFrame.getLoaderModel(this.owner);
        // Holding the model's lock keeps the getEnd read and the select call together against any
        // other code that locks the same model.
        synchronized (loaderModel)
        {
            LoaderFrame.getLoaderModel(this.owner).select(
                    LoaderFrame.getLoaderModel(this.owner).getEnd(),
                    this.index);
            return;
        }
    }
}
