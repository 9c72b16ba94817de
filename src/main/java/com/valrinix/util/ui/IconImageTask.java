/*
 * Paints the icon into a BufferedImage through ImageUtils and passes it to the callback holder
 * when run.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ValueHolder;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

final class IconImageTask implements Runnable
{
	final Icon icon;
	final ValueHolder callback;
	
	IconImageTask( Icon icon, ValueHolder callback )
	{
		this.icon = icon;
		this.callback = callback;
	}
	
    @Override
    public void run()
    {
        BufferedImage image = ImageUtils.paintToImage( icon );
		callback.setValue( image );
    }
}
