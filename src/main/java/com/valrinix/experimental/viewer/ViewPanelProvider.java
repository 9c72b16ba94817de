package com.valrinix.experimental.viewer;

import java.awt.Component;

/**
 * Interface to be used by panels with custom UI.
 * Basically a shortcut for been addet to some sort of container.
 *
 * @see TabbedViewerPanel
 */
public interface ViewPanelProvider
{
	boolean isEnabled();

	String getTitle();

	Component getView();
}
