/*
 * Responds to a change by loading the owner's loader value into its texture as a ByteBuffer and
 * then refreshing the owner's model, in that order so the refresh sees the new buffer.
 */
package com.valrinix.experimental.viewer;

import java.nio.ByteBuffer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BufferChangeListener implements ChangeListener
{
	final TextureResource owner;
	BufferChangeListener(TextureResource textureResource)
	{
		owner = textureResource;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		TextureResource.getTexture(owner).setBuffer((ByteBuffer) TextureResource.getLoader(owner).getValue());
		TextureResource.getModel(owner).refresh();
	}
}
