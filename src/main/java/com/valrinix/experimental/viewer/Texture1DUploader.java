/*
 * Uploads a byte buffer as a 1D texture at mip level 0, with 256 texels of 8-bit RGBA and no
 * border, so the buffer needs 256 × 4 = 1024 bytes; f casts its two arguments and always returns
 * true.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

final class Texture1DUploader implements F2 {

    public Boolean upload(GL gl, ByteBuffer buffer) {
        gl.glTexImage1D(
                GL.GL_TEXTURE_1D,
                0,
                GL.GL_RGBA8,
                256,
                0,
                GL.GL_RGBA,
                GL.GL_UNSIGNED_BYTE,
                buffer
        );
        return true;
    }

    @Override
    public Object f(Object o, Object o1) {
        return upload((GL) o, (ByteBuffer) o1);
    }
}
