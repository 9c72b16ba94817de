/*
 * Keeps one GL texture on a fixed unit and target, and uploads its ByteBuffer lazily through the
 * loader function when bound. bind creates the id on first use, uploads when nothing is uploaded
 * or a new buffer is pending, and deletes the texture when the buffer is null or loading fails.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

public class GlTextureUnit
{
	private final int textureTarget;
	private final int textureUnit;
	private final F2 loader;
	private int textureId;
	private ByteBuffer buffer;
	private boolean uploadPending;
	private boolean uploaded;

	GlTextureUnit( int target, int unit, F2 loadFunction )
	{
		textureTarget = target;
		textureUnit = unit;
		loader = loadFunction;
	}

	public void setBuffer( ByteBuffer buf )
	{
		buffer = buf;
		// Before the first upload, bind's !uploaded test already forces a load, so the pending
		// flag only matters once a texture exists.
		uploadPending = uploaded;
	}

	public boolean hasBuffer()
	{
		return buffer != null;
	}

	public boolean bind( GL gl )
	{
		if( !hasBuffer() )
		{
			if( uploaded ) deleteTexture( gl );
			return false;
		}

		if( textureId == 0 )
			textureId = ViewerGLUtils.genTexture( gl );

		gl.glActiveTexture( GL.GL_TEXTURE0 + textureUnit );
		gl.glEnable( textureTarget );
		gl.glBindTexture( textureTarget, textureId );

		if( !uploaded || uploadPending )
		{
			// The loader returns a Boolean; false deletes the texture and disables the target,
			// leaving the unit unbound.
			final boolean b = (Boolean) loader.f( gl, buffer );
			if( !b )
			{
				deleteTexture( gl );
				unbind( gl );
				return false;
			}
			uploaded = true;
			uploadPending = false;
		}

		return true;
	}

	public boolean bindToUniform( GL gl, int shaderId, String uniform )
	{
		final boolean b = bind( gl );
		if( !b ) return false;
		final int location = gl.glGetUniformLocation( shaderId, uniform );
		gl.glUniform1i( location, textureUnit );
		return true;
	}

	public void unbind( GL gl )
	{
		gl.glActiveTexture( GL.GL_TEXTURE0 + textureUnit );
		gl.glBindTexture( textureTarget, 0 );
		gl.glDisable( textureTarget );
	}

	public void release( GL gl )
	{
		deleteTexture( gl );
	}

	private void deleteTexture( GL gl )
	{
		if( textureId > 0 )
		{
			gl.glDeleteTextures( 1, new int[]{ textureId }, 0 );
			uploaded = false;
			textureId = 0;
		}
	}
	
	public void reset()
	{
		uploaded = false;
		textureId = 0;
	}
}
