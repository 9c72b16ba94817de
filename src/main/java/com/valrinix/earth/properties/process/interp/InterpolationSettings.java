/*
 * Holds three interpolation settings with defaults of interpolation on, a power of 2 and 6
 * neighbours, all mutable through setters. Two instances are equal when all three fields match,
 * and getMemento obtains an InterpolationSettingsMemento through Memento.getForInstance.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class InterpolationSettings implements MementoProvider {
	private boolean useInterpolation = true;
	private int iwdPower = 2;
	private int numNeighbours = 6;

	public InterpolationSettings() {
	}

	/**
	 * Sets all three values directly and applies no range checks, so zero or negative counts and
	 * powers are stored as given.
	 */
	public InterpolationSettings(boolean useInterpolation, int iwdPower, int numNeighbours) {
		super();
		this.useInterpolation = useInterpolation;
		this.iwdPower         = iwdPower;
		this.numNeighbours    = numNeighbours;
	}

	public boolean isUseInterpolation() {
		return useInterpolation;
	}

	public void setUseInterpolation(boolean useInterpolation) {
		this.useInterpolation = useInterpolation;
	}

	public int getIwdPower() {
		return iwdPower;
	}

	public void setIwdPower(int iwdPower) {
		this.iwdPower = iwdPower;
	}

	public int getNumNeighbours() {
		return numNeighbours;
	}

	public void setNumNeighbours(int numNeighbours) {
		this.numNeighbours = numNeighbours;
	}

	public boolean equals(Object other) {
		if(this == other) return true;
		// The instanceof test also accepts subclasses and returns false for null.
		if(! (other instanceof InterpolationSettings)) return false;

		InterpolationSettings settings = (InterpolationSettings) other;

		return this.useInterpolation == settings.useInterpolation && this.iwdPower == settings.iwdPower &&
				this.numNeighbours == settings.numNeighbours;
	}

	public InterpolationSettingsMemento getMemento() throws SerialisationException {
		// The cast assumes getForInstance returns an instance of the requested memento class.
		return (InterpolationSettingsMemento) Memento.getForInstance(this, InterpolationSettingsMemento.class);
	}
}
