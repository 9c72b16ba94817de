package com.valrinix.experimental;

import java.util.List;

/**
 * A ring list that delegates everything to its superclass.
 */
public class ListWrapper extends RingList {

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public List getNodes() {
		return super.getNodes();
	}

	@Override
	public List getValues() {
		return super.getValues();
	}
}
