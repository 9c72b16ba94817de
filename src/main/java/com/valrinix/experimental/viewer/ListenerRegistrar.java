/*
 * Keeps the settings' change listener attached to the title of each ViewState the watched
 * collection holds: updateValue attaches it and removeValue detaches it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.NullValueListener;

class ListenerRegistrar extends NullValueListener
{
	final ViewerSettings settings;
	
	ListenerRegistrar(final ViewerSettings settings) {
		super();
		this.settings = settings;
	}
	
	public void removeListener(final ViewState viewState) {
		// The same listener comes from the settings on both paths, so a removal matches the
		// earlier add. Elements that are not ViewState fail the cast.
		viewState.title.removeChangeListener(ViewerSettings.getChangeListener(this.settings));
	}
	
	public void addListener(final ViewState viewState) {
		viewState.title.addChangeListener(ViewerSettings.getChangeListener(this.settings));
	}
	
	@Override
	public void removeValue(final Object o) {
		this.removeListener((ViewState)o);
	}
	
	@Override
	public void updateValue(final Object o) {
		this.addListener((ViewState)o);
	}
}
