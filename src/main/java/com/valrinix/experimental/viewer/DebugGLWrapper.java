package com.valrinix.experimental.viewer;

import javax.media.opengl.DebugGL;
import javax.media.opengl.GL;

/** JOGL's error-checking GL pipeline that keeps the GL it wraps, so the wrapping can be undone. */
class DebugGLWrapper extends DebugGL {
	private final GL downstream;

	DebugGLWrapper(GL downstream) {
		super(downstream);
		this.downstream = downstream;
	}

	static GL unwrap(DebugGLWrapper gl) {
		// This returns the exact GL given to the constructor, without error checks.
		return gl.downstream;
	}
}
