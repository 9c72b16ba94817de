package com.valrinix.experimental.viewer;

import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/** Follows the stored view range of the current curve kind (first of its {@link ValuePair}). */
class VolumeAttributeNode extends ChainedBinding {
	final CurveSet owner;

	VolumeAttributeNode(CurveSet owner, ValueWrapper kind) {
		super(kind);
		this.owner = owner;
	}

	@Override
	protected ObservableValue createChild(Object key) {
		// The key is the current value of kind; it must be a CurveKind, or the cast throws.
		return owner.valuePairFor((CurveKind) key).first;
	}
}
