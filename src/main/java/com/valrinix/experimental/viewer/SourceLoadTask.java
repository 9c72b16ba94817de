/*
 * Installs a new TabbedViewerPanel2 for the source as the controller's data set, then passes the
 * same source to each settings panel the controller lists. The data set is installed first, so it
 * is in place before any panel receives control.
 */
package com.valrinix.experimental.viewer;

import java.util.Iterator;
import java.util.List;

import com.valrinix.util.ValueWrapper;

class SourceLoadTask implements Runnable
{
	final ValueWrapper source;
	final DataPanelController manager;
	
	SourceLoadTask(final DataPanelController manager, final ValueWrapper source) {
		super();
		this.manager = manager;
		this.source = source;
	}
	
	@Override
	public void run() {
		final int instanceCount = AbstractSettingsPanel.instanceCount;
		DataPanelController.setDataSet(this.manager, new TabbedViewerPanel2(DataPanelController.getOwner(this.manager), this.manager, this.source));
		final Iterator<AbstractSettingsPanel> iterator = ((List<AbstractSettingsPanel>)this.manager.source.getElements()).iterator();
		while (iterator.hasNext()) {
			iterator.next().setControl(this.source);
			if (instanceCount != 0) {
				break;
			}
		}
	}
}
