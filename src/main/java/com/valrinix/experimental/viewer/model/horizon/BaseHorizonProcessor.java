/*
 * Drives a horizon processor through its target horizon: start submits the work to the target's
 * executor, stop clears the target's processor, and attaching refreshes the target.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public abstract class BaseHorizonProcessor extends AbstractHorizonProcessor {
	public BaseHorizonProcessor(Horizon target,
			HorizonOperation operation) {
		super(target, operation);
	}
	@Override
	public void start() {
		submit(target.getExecutor());
	}
	@Override
	public void stop() {
		target.clearProcessor();
	}
	@Override
	public void attach(SeismicViewerModel dev) {
		target.refreshAll();
	}
	@Override
	public void attach(SeismicViewerModel dev, boolean all) {
		// The target is copied with the all flag, and the copy is passed to the three-argument
		// attach.
		attach(dev, target.copy(all));
	}
}
