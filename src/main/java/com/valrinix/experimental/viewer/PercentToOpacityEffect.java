package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import fj.Effect;

final class PercentToOpacityEffect extends Effect {

	/** The model property that is modified */
	final ObservableValue property;

	/**
	 * The constructor.
	 * @param property The model property that is modified
	 */
	PercentToOpacityEffect(ObservableValue property) { this.property = property; }

	/** Applies the effect of a percentage by converting it to an opacity and notifying the model */
	public void applyPercent(Float percentage) {
		float opacity = (percentage * 255f / 100f);
		property.setValueNotify(opacity);
	}

	/** {@inheritDoc} */
	@Override
	public void e(Object percentage) { applyPercent((Float) percentage); }

}
