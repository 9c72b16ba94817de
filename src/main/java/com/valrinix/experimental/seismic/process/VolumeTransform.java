/*
 * Base for volume-to-volume transforms, with one overload for each volume kind. Each default
 * returns null, so a subclass overrides only the kinds it supports and callers must expect null
 * for the rest.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

/**
 * Transforms a volume into a new volume.  The default implementations
 * return {@code null}.
 */
public abstract class VolumeTransform {

	public VolumeTransform() {
		super();
	}

	public Volume3D transform(Volume3D volume) {
		return null;
	}

	public Volume4D transform(Volume4D volume) {
		return null;
	}

	public Volume2DLine transform(Volume2DLine volume) {
		return null;
	}

	public Volume2DLineGathers transform(Volume2DLineGathers volume) {
		return null;
	}
}
