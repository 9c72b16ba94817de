/*
 * Keeps one named shader uniform in step with an observable value. It subscribes on construction,
 * and on each change it rewrites the uniform only if the owning program is bound to the current
 * thread. Subclasses supply setUniform to write the value with the right uniform type.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ShaderUniformListener implements ChangeListener {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debug;


	public ShaderUniformListener(final AbstractGlProgram program,
			final String uniformName, final ValueWrapper value) {
		owner = program;
		name = uniformName;
		this.value = value;
		value.addChangeListener(this);
	}

	@Override
	public void stateChanged(final ChangeEvent changeevent) {
		// A change that arrives while the program is unbound is dropped, so apply has to be called
		// again once the program is bound to push the latest value.
		if (owner.isBoundToCurrentThread())
			apply();
	}

	public void apply() {
		int i = getUniformLocation();
		setUniform(owner.gl, i, value.getValue());
	}

	public int getUniformLocation() {
		// Looked up by name on every apply; glGetUniformLocation returns -1 for a name that is not
		// an active uniform of the program.
		return owner.gl.glGetUniformLocation(owner.programId, name);
	}

	protected abstract void setUniform(GL gl, int i, Object obj);

	public final String name;
	public final ValueWrapper value;
	final AbstractGlProgram owner;
	public static boolean dirty;
}
