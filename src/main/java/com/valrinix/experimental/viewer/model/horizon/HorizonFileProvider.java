package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.io.File;

/** The horizon's file: the one set explicitly, else the default file its name gives. */
class HorizonFileProvider extends Thunk {
	final Horizon horizon;

	HorizonFileProvider(Horizon horizon, ChangeSource[] sources) {
		super(sources);
		this.horizon = horizon;
	}

	@Override
	protected Object compute() {
		final File file = (File) Horizon.fileHolderOf(horizon).getValue();
		// An explicit file wins. With neither a file nor a name there is nothing to derive, so
		// null is returned.
		if (file != null || horizon.getName() == null) {
			return file;
		}
		final String path = Horizon.buildFileNameOf(horizon, horizon.getName());
		// buildFileNameOf may give null, and then no File is made.
		return path == null ? null : new File(path);
	}
}
