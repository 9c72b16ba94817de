/*
 * Transformer that returns a copy of each ResultRow it receives, holding a reference to its owning
 * CombinedIterable.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResultRow;

import org.apache.commons.collections.Transformer;

class ApplyAction2 implements Transformer {
	final CombinedIterable owner;

	ApplyAction2(CombinedIterable owner) {
		this.owner = owner;
	}

	@Override
	public Object transform(Object obj) {
		return ((ResultRow) obj).copy();
	}
}
