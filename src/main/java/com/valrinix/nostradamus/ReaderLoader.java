/*
 * Reloads materials from a reader: it clears the factory's fluids, solids and mixtures, then loads
 * fluids from the given location and reader, so nothing loaded earlier is kept.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

class ReaderLoader implements ResourceReader {

	final ModelOwner owner;

	ReaderLoader(ModelOwner owner) {
		this.owner = owner;
	}

	@Override
	public void read(String srcLocation, Reader resourceLoader) throws Exception {
		ModelOwner.getFactory(owner).clearFluids();
		ModelOwner.getFactory(owner).clearSolids();
		ModelOwner.getFactory(owner).clearMixtures();
		ModelOwner.loadFluidsFrom(owner, srcLocation, resourceLoader);
	}
}
