/*
 * Binder that passes a horizon through only when it is the horizon of the owning SceneViewer's
 * last pick; when there is no pick or a different horizon, it yields null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ListenerBinder;

class HorizonSelectionFilter extends ListenerBinder {
	final SceneViewer owner;

	HorizonSelectionFilter(SceneViewer owner) {
		this.owner = owner;
	}

	public  Horizon filterSelected(Horizon layer1) {
		return (
		SceneViewer.accessLastPick(this.owner) != null && SceneViewer.accessLastPick(this.owner).horizon == layer1 ?
		layer1 : null);
	}

	@Override    public Object bind (Object x) {
		return this.filterSelected((Horizon) x);
	}
}
