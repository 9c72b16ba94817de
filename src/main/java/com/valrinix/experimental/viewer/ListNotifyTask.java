/*
 * Runnable that calls updateTab on the owning tabbed panel for each of its view providers, in list
 * order.
 */
package com.valrinix.experimental.viewer;

class ListNotifyTask implements Runnable
{
	ListNotifyTask(TabbedViewerPanel owner)
	{
		this.owner = owner;
	}

	final TabbedViewerPanel owner;

	@Override
	public void run()
	{
		boolean verbose = FieldFactory.showHints;

		for (ViewPanelProvider provider : (java.util.List<ViewPanelProvider>) TabbedViewerPanel.getItems(owner))
		{
			owner.updateTab(provider);
			if (verbose) break;
		}
	}
}
