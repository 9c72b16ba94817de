/*
 * Routes every footprint to GatherBrickSelector.DEFAULT, whatever its four arguments are.
 */
package com.valrinix.experimental.seismic.process;

final class DefaultBrickSelector implements BrickSelector {

	@Override
	public GatherBrickSelector selectBrick(int index1, int index2, int size1, int size2) {
		return GatherBrickSelector.DEFAULT;
	}

}
