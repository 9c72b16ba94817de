/*
 * Stores a snapshot of an InterpolationSettings in three fields. refresh copies the current values
 * from the originator, and buildOriginator creates new settings from the stored values, so a
 * snapshot that has been refreshed rebuilds settings equal to the source.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class InterpolationSettingsMemento extends Memento {
	private int numNeighbours;
	private int iwdPower;
	private boolean useInterpolation;

	public InterpolationSettingsMemento(final InterpolationSettings settings) throws SerialisationException {
		super(settings);
	}

	protected InterpolationSettings buildOriginator() {
		// Returns a new instance, so later changes to the rebuilt settings do not reach the
		// memento's fields.
		return new InterpolationSettings(useInterpolation, iwdPower, numNeighbours);
	}

	public void refresh() throws SerialisationException {
		// Each getter is read from the same originator, so all three fields come from its state at
		// the time of this call.
		this.numNeighbours = ((InterpolationSettings)getOriginator()).getNumNeighbours();
		this.iwdPower      = ((InterpolationSettings)getOriginator()).getIwdPower();
		this.useInterpolation = ((InterpolationSettings)getOriginator()).isUseInterpolation();
	}
}
