/*
 * Builds surface mesh buffers for a renderer from a cluster cache at a given z value, and serves
 * as a two-argument function. While building, the viewer shows a label made of a fixed prefix plus
 * the renderer's description. getLabel is called with that text, and its return value is put back
 * afterwards.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.MeshBuffers;
import com.valrinix.experimental.SeismicClusterBuilder;

import fj.F2;

class SampleEvaluator implements F2
{
	public MeshBuffers evaluate( SeismicClusterBuilder cache, Float zValue )
	{
		// The previous label returned here is what the finally block restores, even when building
		// throws.
		final String oldLabel = viewer.getLabel( label + renderer.describe() );
		try
		{
			// Clusters are taken at zValue as a float; the cache supplies the volume type and
			// coordinate system, and the renderer's seismic model supplies the display mode.
			return SurfaceGLRenderer.buildSurface( renderer, cache.getClustersAt( zValue.floatValue() ),
								  cache.getVolumeType(), SurfaceGLRenderer.getSeismicModel( renderer ).getDisplayMode(),
								 cache.getCoordinateSystem() );
		}
		finally
		{
			viewer.setLabel( oldLabel );
		}
	}

	@Override
	public Object f( Object arg1, Object arg2 )
	{
		return evaluate( (SeismicClusterBuilder) arg1, (Float) arg2 );
	}

	final SurfaceGLRenderer renderer;
	final SceneViewer viewer;
	private static String label = decodeString( decodeChars( "" ) );

	SampleEvaluator( SurfaceGLRenderer surfaceGLRenderer, SceneViewer sceneViewer )
	{
		renderer = surfaceGLRenderer;
		viewer = sceneViewer;
	}

	private static char[] decodeChars( String s )
	{
		char chars[] = s.toCharArray();
		// Only a one-character input is XORed before decoding.
		if( chars.length ==  1 )
		{
			char first = chars[ 0 ];
			chars[ 0 ] = (char)(first ^ 0x54);
		}
		return chars;
	}

	private static String decodeString( char chars[] )
	{
		int length = chars.length;
		int index = 0;
		while( index < length ) 
		{
			// The XOR constant cycles through five values by index modulo 5, and the array is
			// changed in place.
			switch( index % 5 ) 
			{
				case 0:
					chars[ index ] = (char)(chars[ index ] ^ 0x46);
					break;
				case 1:
					chars[ index ] = (char)(chars[ index ] ^ 0x3b);
					break;
				case 2:
					chars[ index ] = (char)(chars[ index ] ^ 0x17);
					break;
				case 3:
					chars[ index ] = (char)(chars[ index ] ^ 0x5d);
					break;
				default:
					chars[ index ] = (char)(chars[ index ] ^ 0x54);
					break;
			}
			index++;
		}
		return new String(chars).intern();
	}
}
