/*
 * Binds a float to a named uniform of a GL program. The float is either a fixed value wrapped as
 * an observable or a supplied value wrapper, and setUniform uploads it to a uniform location with
 * glUniform1f.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;

public class FloatUniform
        extends ShaderUniformListener {
    final AbstractGlProgram owner21;

    public FloatUniform(AbstractGlProgram abstractglprogram, String s, float f) {
        super(abstractglprogram, s, ObservableValue.ofValue(f));
        owner21 = abstractglprogram;
    }

    public FloatUniform(AbstractGlProgram abstractglprogram, String s, ValueWrapper valuewrapper) {
        super(abstractglprogram, s, valuewrapper);
        owner21 = abstractglprogram;
    }

    protected void setUniform(GL gl, int i, Float float1) {
        // A null value is uploaded as 0.0f.
        gl.glUniform1f(i, float1 != null ? float1.floatValue() : 0.0F);
    }

    /**
     * Generic entry point. It casts to Float, so any other value type throws ClassCastException.
     */
    protected void setUniform(GL gl, int i, Object obj) {
        setUniform(gl, i, (Float) obj);
    }
}
