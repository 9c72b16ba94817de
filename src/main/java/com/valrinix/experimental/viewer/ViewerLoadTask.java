/*
 * Runnable that loads the panel's data and refreshes the viewer. Only after that does it attach
 * the panel's first listener to its data source and its second listener to its selection.
 */
package com.valrinix.experimental.viewer;

class ViewerLoadTask
    implements Runnable
{

    ViewerLoadTask(VolumeViewerPanel panel)
    {
        viewer = panel;
    }

    public void run()
    {
        viewer.loadData();
        viewer.refreshViewer();
        VolumeViewerPanel.getDataSource(viewer).addChangeListener(VolumeViewerPanel.getFirstListener(viewer));
        VolumeViewerPanel.getSelection(viewer).attach(VolumeViewerPanel.getSecondListener(viewer));
    }

    final VolumeViewerPanel viewer;
}
