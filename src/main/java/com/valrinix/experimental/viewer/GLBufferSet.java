/*
 * Holds one mesh's vertex, normal, flag and index data as NIO buffers wrapping the colt lists'
 * backing arrays, and uploads each to an OpenGL buffer object. Call createBuffers with a current
 * GL context before drawing with the stored ids, and deleteBuffers afterwards to free all four.
 */
package com.valrinix.experimental.viewer;

import cern.colt.list.ByteArrayList;
import cern.colt.list.FloatArrayList;
import cern.colt.list.IntArrayList;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;

class GLBufferSet {

	FloatBuffer vertexBuffer;
	FloatBuffer normalBuffer;
	ByteBuffer flagBuffer;

	IntBuffer indexBuffer;

	int vertexBufferId;
	int normalBufferId;
	int indexBufferId;
	int flagBufferId;

	int indexCount;

	public GLBufferSet(
		final FloatArrayList vertices
		, final FloatArrayList normals
		, final ByteArrayList flags
		, final IntArrayList indices) {

		vertexBuffer = FloatBuffer.wrap(vertices.elements());
		normalBuffer = FloatBuffer.wrap(normals.elements());
		flagBuffer = ByteBuffer.wrap(flags.elements());

		indexBuffer = IntBuffer.wrap(indices.elements());
		// indexCount takes size() because elements() gives the backing array, which can be longer
		// than the list.
		indexCount = indices.size();
	}

	public void createBuffers(final GL _gl) {
		vertexBufferId = ViewerGLUtils.uploadFloatVertexBuffer(_gl, this.vertexBuffer);
		normalBufferId = ViewerGLUtils.uploadFloatVertexBuffer(_gl, this.normalBuffer);
		flagBufferId = ViewerGLUtils.uploadByteVertexBuffer(_gl, this.flagBuffer);
		indexBufferId = ViewerGLUtils.uploadIndexBuffer(_gl, this.indexBuffer);
	}

	public void deleteBuffers(final GL _gl) {
		_gl.glDeleteBuffers(4, new int[] {
			vertexBufferId, normalBufferId, flagBufferId, indexBufferId
		}, 0);
	}
}
