/*
 * Horizon processor that also exposes an observable descriptor.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;

public interface DescribedHorizonProcessor extends HorizonProcessor {
	ObservableValue getDescriptor();
}
