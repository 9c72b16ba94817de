/*
 * Shader uniform listener that uploads a channel count as a one-hot vec4; the count is either a
 * fixed int or an observed ValueWrapper.
 */
package com.valrinix.experimental.viewer;

import javax.media.opengl.GL;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

public class ChannelUniform extends ShaderUniformListener {
	final AbstractGlProgram owner23;

	public ChannelUniform(AbstractGlProgram abstractGlProgram, String name, int channels) {
		super(abstractGlProgram, name, ObservableValue.ofValue(channels));
		this.owner23 = abstractGlProgram;
	}

	public ChannelUniform(AbstractGlProgram abstractGlProgram, String name, ValueWrapper channels) {
		super(abstractGlProgram, name, channels);
		this.owner23 = abstractGlProgram;
	}

	protected void setOneHotUniform(GL gl, int location, Integer count) {
		// A null count is treated as 0, so it selects the first component.
		int channels = count == null ? 0 : count.intValue();
		// Only the component whose index equals the count is 1; for example 2 gives (0, 0, 1, 0),
		// and any count outside 0 to 3 gives all zeros.
		gl.glUniform4f(location, channels == 0 ? 1.0F : 0.0F, channels == 1 ? 1.0F : 0.0F,
				channels == 2 ? 1.0F : 0.0F, channels == 3 ? 1.0F : 0.0F);
	}

	@Override
	protected void setUniform(GL gl, int location, Object value) {
		setOneHotUniform(gl, location, (Integer) value);
	}
}
