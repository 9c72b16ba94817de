/*
 * Chained binding in which createChild maps each value, which must be a ModelNode, to that node's
 * value property; the wrapper and flag go straight to ChainedBinding.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

final class ResultBinding extends ChainedBinding {
	ResultBinding(ValueWrapper warningParentBinding, Boolean flag) {
		super(warningParentBinding, flag);
	}

	protected ObservableValue propertyOf(final ModelNode t) {
		return t.getValueProperty();
	}

	@Override
	protected ObservableValue createChild(Object a) {
		return propertyOf((ModelNode) a);
	}
}
