/*
 * Runnable that calls the renderer's view and model listeners once with a null event, then
 * registers them on the dataset's listHolder and owner; both listeners must accept null.
 */
package com.valrinix.viz;

class ListenerInstallTask implements Runnable {
    final ChartDataset dataset;
    final ChartRenderer owner;

    ListenerInstallTask(ChartRenderer owner, ChartDataset dataset) {
        this.owner = owner;
        this.dataset = dataset;
    }

    @Override
    public void run() {
        ChartRenderer.getViewListener(owner).stateChanged(null);
        ChartRenderer.getModelListener(owner).stateChanged(null);
        dataset.listHolder.addChangeListener(ChartRenderer.getViewListener(owner));
        dataset.owner.addChangeListener(ChartRenderer.getModelListener(owner));
    }
}
