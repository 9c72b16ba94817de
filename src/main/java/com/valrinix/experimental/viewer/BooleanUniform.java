package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;

/** A bool shader uniform: 1 while the value is true, else 0. */
public class BooleanUniform extends ShaderUniformListener {

    public BooleanUniform(AbstractGlProgram program, String name, ValueWrapper value) {
        super(program, name, value);
    }

    @Override
    protected void setUniform(GL gl, int location, Object value) {
        // GL bool uniforms are set through the int call, so true is sent as 1 and anything else,
        // null included, as 0.
        gl.glUniform1i(location, Boolean.TRUE.equals(value) ? 1 : 0);
    }
}
