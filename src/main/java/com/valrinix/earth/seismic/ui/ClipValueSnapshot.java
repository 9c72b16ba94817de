package com.valrinix.earth.seismic.ui;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Carrier for the values of a PercClipValue that are used in an undo memento.
 */
public class ClipValueSnapshot implements MementoProvider {
	
	private boolean		percentMode;
	private double		upperValue;
	private double		lowerValue;
	private boolean		inverted;
	
	/**
	 * Supply specific properties to create a new clip value snapshot.
	 * 
	 * @param percentMode Percentile or real value flag.
	 * @param initialUpperValue In percent or real value terms.
	 * @param initialLowerValue In percent or real value terms.
	 * @param initialInverted Not stored.
	 */
	public ClipValueSnapshot(boolean percentMode, double initialUpperValue, double initialLowerValue, boolean initialInverted) {
		this.percentMode = percentMode;
		lowerValue = initialLowerValue;
		upperValue = initialUpperValue;
	}
	
	/**
	 * Supply another instance to copy.
	 * 
	 * @param cv The other instance.
	 */
	public ClipValueSnapshot(ClipValueSnapshot cv) {
		percentMode = cv.percentMode;
		lowerValue = cv.lowerValue;
		upperValue = cv.upperValue;
		inverted = cv.inverted;
	}
	
	/**
	 * Obtain a serialisable application type that captures the internal state of this instance.
	 * 
	 * @return Memento instance
	 * @throws SerialisationException
	 */
	public PercClipValueMemento toMemento() throws SerialisationException {
		return (PercClipValueMemento) Memento.getForInstance(this, PercClipValueMemento.class);
	}
	
	/**
	 * @return Returns the lower value.
	 */
	public double getLowerValue() {
		return lowerValue;
	}
	
	/**
	 * @param lowerValue the lower value to set
	 */
	public void setLowerValue(double lowerValue) {
		this.lowerValue = lowerValue;
	}
	
	/**
	 * @return the percentMode
	 */
	public boolean isPercentMode() {
		return percentMode;
	}

	/**
	 * @return the inverted
	 */
	public boolean isInverted() {
		return inverted;
	}

	/**
	 * @param percentMode the percentMode to set
	 */
	public void setPercentMode(boolean percentMode) {
		this.percentMode = percentMode;
	}

	/**
	 * @param inverted the inverted to set
	 */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}
	
	/**
	 * @return Returns the upper value.
	 */
	public double getUpperValue() {
		return upperValue;
	}
	
	/**
	 * @param maxValue The upper value to set.
	 */
	public void setUpperValue(double maxValue) {
		this.upperValue = maxValue;
	}

	/**
	 * Simply returns {@link #toMemento()}.
	 * @return Memento instance.
	 * @throws SerialisationException 
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}
}
