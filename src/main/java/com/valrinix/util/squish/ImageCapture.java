/*
 * Holds a Swing component and saves a picture of it to a named file: operate builds a
 * SaveImageTask and hands it to SwingDialogs.invokeAndWait. The task reads the component back
 * through getSourceComponent, and it both reads and toggles the shared static capturing flag.
 */
package com.valrinix.util.squish;

import com.valrinix.util.swing.SwingDialogs;

import javax.swing.JComponent;

public class ImageCapture
{
	private JComponent sourceComponent;
	public ImageCapture(JComponent image)
	{
		sourceComponent = image;
	}
	public void operate(final String fileName)
	{
		Runnable task = new SaveImageTask(this,fileName);
		SwingDialogs.invokeAndWait(task);
	}
	static JComponent getSourceComponent(ImageCapture capture)
	{
		return capture.sourceComponent;
	}
    public static boolean capturing;
}
