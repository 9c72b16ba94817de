/*
 * Loader function for a texture unit: it uploads a buffer through the owning VolumeRenderer and
 * returns whether that worked, as the Boolean GlTextureUnit.bind reads.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.nio.ByteBuffer;

import javax.media.opengl.GL;

class VolumeUploadFunction implements F2
{
	final VolumeRenderer owner;

	VolumeUploadFunction( VolumeRenderer renderer )
	{
		owner = renderer;
	}

	public Boolean upload( GL gl, ByteBuffer buffer )
	{
		return VolumeRenderer.uploadTextureFor( owner, gl, buffer );
	}

	@Override
	public Object f( Object glArg, Object bufferArg )
	{
		return upload( (GL) glArg, (ByteBuffer) bufferArg );
	}
	
}
