/*
 * Two-argument function adapter that casts its untyped arguments to a GL context and a ByteBuffer.
 * It then delegates to HorizonRenderer.uploadTexture for the owning renderer and returns the
 * Boolean result.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

class GlUploadFunction implements F2 {

    final HorizonRenderer owner;

    GlUploadFunction(final HorizonRenderer renderer) {
        owner = renderer;
    }

    public Boolean f(final GL gl, final ByteBuffer bytes) {
        return HorizonRenderer.uploadTexture(owner, gl, bytes);
    }

    // F2

    @Override
    public Object f(final Object gl, final Object bytes) {
        return f((GL) gl, (ByteBuffer) bytes);
    }
}
