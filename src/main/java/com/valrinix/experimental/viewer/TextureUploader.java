/*
 * Uploads a ByteBuffer as the current 2D texture, sized by the slice view's columns and rows. The
 * data is read as float luminance-alpha pairs, so it must hold 2*columns*rows floats; the function
 * returns true once the call is made.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceView;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

class TextureUploader implements F2 {

	final SliceView model;
	final ModelLayerRenderer parent;

	TextureUploader(ModelLayerRenderer cmp, SliceView mdl) {

		parent = cmp;

		model = mdl;
	}

	public Boolean uploadTexture(GL gl, ByteBuffer data) {

		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_LUMINANCE16_ALPHA16, model.columns, model.rows, 0, GL.GL_LUMINANCE_ALPHA, GL.GL_FLOAT, data);

		return true;
	}

	@Override
	public Object f(Object obj, Object data) {
		return uploadTexture((GL) obj, (ByteBuffer) data);
	}
}
