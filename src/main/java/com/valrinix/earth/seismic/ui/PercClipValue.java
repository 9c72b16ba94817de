package com.valrinix.earth.seismic.ui;

import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.DoubleToByteConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class PercClipValue implements MementoProvider, DoubleToByteConverter
{
	static final boolean assertionsDisabled = !PercClipValue.class.desiredAssertionStatus();

	/** Weak references to the listeners. */
	private final List	listeners	= new ArrayList();
	/**
	 * The valid range of all values in this seismic space.
	 */
	private PercentileStrategy	scale;
	/** Upper limit as a percentile of the scale. */
	private double				upperPercent;
	/** If true, the lower limit mirrors the upper limit. */
	private boolean				percentMode;
	private double				upperValue;

	private double				lowerValue;

	private double				lowerPercent;
	private double				scaleOrigin;
	private double				scaleSpan;
	private boolean				inverted;
	private double					rangeSpan;
	
	public PercClipValue(PercClipValue that) {
		this.scale = that.scale;
		this.percentMode = that.percentMode;
		this.upperValue = that.upperValue;
		this.upperPercent = that.upperPercent;
		this.lowerValue = that.lowerValue;
		this.lowerPercent = that.lowerPercent;
		this.scaleOrigin = that.scaleOrigin;
		this.scaleSpan = that.scaleSpan;
		this.inverted = that.inverted;
		rangeSpan = this.upperValue - this.lowerValue;
	}
	/**
	 * Create a new clip value in percent mode from an upper percentile.
	 * @param scaleStrategy The scale of values
	 * @param percentRange The upper percentile
	 */
	public PercClipValue(PercentileStrategy scaleStrategy, double percentRange) {
		this.percentMode = true;
		setScale(scaleStrategy);
		setUpperPercent(percentRange);
	}
	
	/**
	 * Create a new clip value from upper and lower percentiles.
	 * @param scaleStrategy The scale of values
	 * @param upperPercent The upper percentile
	 * @param lowerPercent The lower percentile
	 */
	public PercClipValue(PercentileStrategy scaleStrategy, double upperPercent, double lowerPercent) {
		this.percentMode = false;
		setScale(scaleStrategy);
		setUpperPercent(upperPercent);
		setLowerPercent(lowerPercent);
	}
	
	/**
	 * @param listener the listener to set
	 */
	public synchronized void addListener(ClipChangeListener listener) {
		this.listeners.add(new WeakReference(listener));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PercClipValue)) {
			return false;
		}

		PercClipValue that = (PercClipValue) other;
		return new EqualsBuilder().append(this.scale, that.scale)
				.append(this.percentMode, that.percentMode).append(this.upperValue, that.upperValue)
				.append(this.upperPercent, that.upperPercent).append(this.lowerValue, that.lowerValue)
				.append(this.lowerPercent, that.lowerPercent).append(this.scaleOrigin, that.scaleOrigin)
				.append(this.scaleSpan, that.scaleSpan).append(this.inverted, that.inverted).isEquals();
	}
	
	public synchronized void notifyListeners() {
		int debugFlag = WaveletPanel.debugFlag;
		rangeSpan = upperValue - lowerValue;
		List tempList = new ArrayList(listeners);
		for (Iterator i = tempList.iterator(); i.hasNext();) {
			WeakReference lto = (WeakReference) i.next();
			ClipChangeListener listener = (ClipChangeListener) lto.get();
			if (listener != null)
				listener.onClipChanged();
			if (debugFlag != 0)
				break;
		}
	}
	
	public synchronized double getMaxAbs() {
		return Math.max(Math.abs(upperValue), Math.abs(lowerValue));
	}
	
	public synchronized double clampValue(double realValue) {
		int debugFlag = WaveletPanel.debugFlag;
		double val = realValue;
		if (realValue <= lowerValue && debugFlag == 0)
			val = lowerValue;
		else if (realValue >= upperValue && debugFlag == 0)
			val = upperValue;
		if (!assertionsDisabled
				&& !new Range2(Double.valueOf(lowerValue), Double.valueOf(upperValue)).contains(Double.valueOf(val)))
			throw new AssertionError(this + messages[1] + realValue);
		return val;
	}
	
	/**
	 * @return the lowerValue
	 */
	public double getLowerValue() {
		return lowerValue;
	}
	
	/**
	 * @return the lowerPercent
	 */
	public double getLowerPercent() {
		return lowerPercent;
	}
	
	/**
	 * @return the scaleSpan
	 */
	public double getScaleSpan() {
		return scaleSpan;
	}
	
	public synchronized PercClipValueMemento getMemento() throws SerialisationException {
		return (PercClipValueMemento) Memento.getForInstance(snapshot(), PercClipValueMemento.class);
	}
	
	/** Convert the real value supplied to a fraction of the clip range */
	public synchronized double toPercent(double realValue) {
		int debugFlag = WaveletPanel.debugFlag;
		double val = Double.NaN;
		if (Double.isNaN(realValue))
			return val;
		if (realValue <= lowerValue && debugFlag == 0)
			return 0.0;
		if (realValue >= upperValue && debugFlag == 0)
			return 1.0;
		val = (realValue - lowerValue) / rangeSpan;
		if (!assertionsDisabled && !(val >= 0.0 && val <= 1.0))
			throw new AssertionError(this + messages[2] + realValue);
		return val;
	}
	
	/** Convert the real value supplied to a fraction of the clip range */
	public synchronized float toPercentFloat(float realValue) {
		int debugFlag = WaveletPanel.debugFlag;
		float val = Float.NaN;
		if (Float.isNaN(realValue))
			return val;
		if (realValue <= lowerValue && debugFlag == 0)
			return 0.0F;
		if (realValue >= upperValue && debugFlag == 0)
			return 1.0F;
		val = (float) ((realValue - lowerValue) / rangeSpan);
		if (!assertionsDisabled && !(val >= 0.0F && val <= 1.0F))
			throw new AssertionError(this + messages[2] + realValue);
		return val;
	}
	
	/**
	 * Return a snapshot of the internal state of this PercClipValue that is suitable for
	 * use in an undo memento.
	 * 
	 * @return New snapshot instance
	 */
	public ClipValueSnapshot snapshot() {
		return new ClipValueSnapshot(percentMode, upperValue, lowerValue, inverted);
	}
	
	/**
	 * @return the scale
	 */
	public PercentileStrategy getScale() {
		return scale;
	}
	
	/**
	 * Create a dimensionless version of the value range.
	 * @return
	 */
	public Range2 getDimensionlessRange() {
		Dimensionless lowerDimensionless = (Dimensionless) Quantity.valueOf(this
				.getLowerValue(), Unit.ONE);
		Dimensionless upperDimensionless = (Dimensionless) Quantity.valueOf(this
				.getUpperValue(), Unit.ONE);
		return new Range2(upperDimensionless, lowerDimensionless);
	}
	
	/**
	 * Construct a range bounded by the lower and upper real values of this clip value.
	 * @return
	 */
	public Range2 getRange() {
		Range2 scaleRange = new Range2(Double.valueOf(this.getUpperValue()), Double.valueOf(this.getLowerValue()));
		return scaleRange;
	}
	
	/**
	 * @return the upperValue
	 */
	public double getUpperValue() {
		return upperValue;
	}
	
	/**
	 * @return the upperPercent
	 */
	public double getUpperPercent() {
		return upperPercent;
	}
	
	/**
	 * @return the inverted
	 */
	public boolean isInverted() {
		return inverted;
	}
	
	/**
	 * @return the percentMode
	 */
	public boolean isPercentMode() {
		return percentMode;
	}
	
	/**
	 * Generates a hash code based on all model values.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(scale).append(percentMode).append(upperValue)
				.append(upperPercent).append(lowerValue).append(lowerPercent)
				.append(scaleOrigin).append(inverted).append(scaleSpan).toHashCode();
	}
	
	/**
	 * Accept the supplied state of a ClipValue, if it is different. The listeners of this instance
	 * are retained and notified of the change.
	 * 
	 * @param that Another instance, eg from a memento
	 * @return True if the values of this instance were changed
	 */
	public synchronized boolean copyFrom(PercClipValue that) {
		List tempList = detachListeners();
		// Check that it is not the same state
		if (this.equals(that)) {
			listeners.addAll(tempList);
			return false;
		}
		this.scale = that.scale;
		this.percentMode = that.percentMode;
		this.upperValue = that.upperValue;
		this.upperPercent = that.upperPercent;
		this.lowerValue = that.lowerValue;
		this.lowerPercent = that.lowerPercent;
		this.scaleOrigin = that.scaleOrigin;
		this.scaleSpan = that.scaleSpan;
		this.inverted = that.inverted;
		listeners.addAll(tempList);
		notifyListeners();
		return true;
	}
	
	/**
	 * Restore this instance to the state at which it was equal to the sample.
	 * 
	 * @param sample Another instance
	 */
	public synchronized void restore(ClipValueSnapshot sample) {
		List tempList = detachListeners();
		percentMode = sample.isPercentMode();
		inverted = sample.isInverted();
		setUpperValue(sample.getUpperValue());
		if (!percentMode)
			setLowerValue(sample.getLowerValue());
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * Remove the supplied listener.
	 * 
	 * @param listener The previously added listener.
	 */
	public synchronized void removeListener(ClipChangeListener listener) {
		int debugFlag = WaveletPanel.debugFlag;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			WeakReference lto = (WeakReference) iterator.next();
			if (lto.get() == listener) {
				listeners.remove(lto);
				break; // Safe, because we know the iterator will not be used again.
			}
			if (debugFlag != 0)
				break;
		}
	}
	
	/**
	 * @param scale
	 */
	public synchronized void setScale(PercentileStrategy scale) {
		List tempList = detachListeners();
		this.scale = scale;
		this.scaleOrigin = scale.getLowerBound();
		this.scaleSpan = scale.getUpperBound();
		this.setUpperPercent(this.upperPercent);
		if (!percentMode)
			setLowerPercent(this.lowerPercent);
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * @param inverted the inverted to set
	 */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}
	
	/**
	 * Set the lower limit of the clip value, provided percent mode is off.
	 * 
	 * @param value
	 */
	public synchronized void setLowerValue(double value) {
		if (percentMode)
			throw new IllegalStateException(messages[0]);
		List tempList = detachListeners();
		this.lowerValue = value;
		this.lowerPercent = this.scale.percentileOf(value);
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * @param value the lower percent to set
	 */
	public synchronized void setLowerPercent(double value) {
		List tempList = detachListeners();
		if (percentMode)
			throw new IllegalStateException(messages[3]);
		updateLowerPercent(value);
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * Set the percent mode and recompute the lower limit from the upper percent.
	 * 
	 * @param newMode
	 */
	public synchronized void setPercentMode(boolean newMode) {
		List tempList = detachListeners();
		percentMode = newMode;
		updateLowerPercent(100.0 - upperPercent);
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * @param newValue the upperValue to set
	 */
	public synchronized void setUpperValue(double newValue) {
		List tempList = detachListeners();
		upperValue = newValue;
		upperPercent = scale.percentileOf(upperValue);
		if (percentMode) {
			updateLowerPercent(100.0 - upperPercent);
		}
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	/**
	 * Set the upper limit of the clip value as a percentile of the scale.
	 * 
	 * @param newVal
	 */
	public synchronized void setUpperPercent(double newVal) {
		List tempList = detachListeners();
		upperPercent = newVal;
		if (percentMode) {
			upperValue = scale.valueAtPercentile(upperPercent);
			updateLowerPercent(100.0 - upperPercent);
			if (WaveletPanel.debugFlag != 0)
				upperValue = scale.valueAtPercentile(upperPercent);
		} else {
			upperValue = scale.valueAtPercentile(upperPercent);
		}
		listeners.addAll(tempList);
		notifyListeners();
	}
	
	@Override
	public String toString() {
		return messages[7] + lowerValue + "" + upperValue + messages[6] + lowerPercent + ""
				+ upperPercent + "" + messages[5] + scale + messages[8] + scaleSpan + messages[4] + inverted;
	}
	
	/**
	 * Keep a safe reference to active listeners and detach them from this instance temporarily.
	 * 
	 * @return Detached listeners
	 */
	private List detachListeners() {
		List tempList = new ArrayList(listeners);
		listeners.clear();
		return tempList;
	}
	
	/** Set the lower percent and derive the lower value from it. */
	private void updateLowerPercent(double value) {
		List tempList = detachListeners();
		lowerPercent = value;
		if (percentMode) {
			lowerValue = -upperValue; // Symmetric.
			if (WaveletPanel.debugFlag != 0)
				lowerValue = scale.valueAtPercentile(value);
		} else {
			lowerValue = scale.valueAtPercentile(value);
		}
		listeners.addAll(tempList);
		notifyListeners();
	}
	/**
	 * Construct a table value from the supplied value. NaN gives 0, other values give 1 plus the
	 * result of toPercent scaled by 254.
	 * 
	 * @param realValue The value to convert to discrete byte value.
	 * @return The byte value
	 */
	@Override
	public byte convert(double realValue) {
		byte val = 0;
		double percent = toPercent(realValue);
		if (!Double.isNaN(percent))
			val = (byte) (1 + (percent * 254));
		return val;
	}

	private static String messages[] = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}

	private static char[] toXorChars(String message) {
		char[] chars = message.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 110;
		}
		return chars;
	}


	private static String xorDecode(char[] chars) {
		for (int i = 0, key[] = { 102, 124, 99, 20, 110 }, ks = key.length; i < chars.length; i++) {
			chars[i] ^= (int) key[i % ks];
		}
		return (new String(chars)).intern();
	}
}
