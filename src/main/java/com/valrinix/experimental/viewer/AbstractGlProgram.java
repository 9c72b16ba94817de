/*
 * Binds a shader program to one GL context and one thread at a time. attach records the context
 * and the calling thread, takes the program id from the parent, makes it current and applies the
 * stage listeners. unbind clears that binding; both are synchronized so isBoundToCurrentThread
 * sees a matching context and thread.
 */
package com.valrinix.experimental.viewer;

import javax.media.opengl.GL;

public abstract class AbstractGlProgram {
	protected final ShaderProgram parent;
	protected int programId;
	protected GL gl;
	protected Thread glThread;

	AbstractGlProgram(ShaderProgram parent) {
		this.parent = parent;
	}

	public abstract Iterable getStages();

	public void detach() {
		parent.invalidate();
	}

	/**
	 * Precondition: not already attached (checked only when assertions are enabled). Returns the
	 * id the parent supplied for this context.
	 */
	public synchronized int attach(GL gl) {
		boolean debug = ShaderUniformListener.debug;
		assert (this.gl == null);
		this.gl = gl;
		this.glThread = Thread.currentThread();
		programId = parent.getProgram(gl);
		parent.use(gl);
		for (ShaderUniformListener listener : (Iterable<ShaderUniformListener>) getStages()) {
			listener.apply();
			if (debug) break;
		}
		return programId;
	}

	public void destroy(GL gl) {
		parent.validate(gl);
	}

	/**
	 * Must be given the context passed to attach; glUseProgram(0) leaves no program current on
	 * that context.
	 */
	public synchronized void unbind(GL gl) {
		assert (this.gl == gl);
		gl.glUseProgram(0);
		this.gl = null;
		this.glThread = null;
	}

	public synchronized boolean isBoundToCurrentThread() {
		return this.gl != null && glThread == Thread.currentThread();
	}
}
