package com.valrinix.romulus;

import com.valrinix.romulus.core.Cursor2;

/**
 * Base class for cursors bound to a file data source; resetting is
 * delegated to that source.
 */
abstract class ResourceHandle implements Cursor2 {

	final FileDataSource2 owner;

	private ResourceHandle(FileDataSource2 owner) {
		this.owner = owner;
	}

	@Override
	public void reset() {
		FileDataSource2.reopen(this.owner);
	}

	// Lets subclasses in this package reach the private constructor.
	ResourceHandle(FileDataSource2 owner, ChunkReader ignored) {
		this(owner);
	}
}
