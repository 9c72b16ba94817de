/*
 * Captures the component held by an ImageCapture with ScreenCapture.captureComponent and writes
 * the image to the path given at construction. The constructor flips the shared
 * ImageCapture.capturing flag when Memento.counter is nonzero. run increments Memento.counter
 * after a successful write only if capturing was set when run began.
 */
package com.valrinix.util.squish;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ScreenCapture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

class SaveImageTask implements Runnable
{
	final String path;
	final ImageCapture capture;
	SaveImageTask(ImageCapture capture, String path)
	{
    boolean wasCapturing=ImageCapture.capturing;
		this.capture = capture;
		this.path = path;
    if (   (Memento.counter != 0)) {
    ImageCapture.capturing = !wasCapturing; }
	}
	public void run()
	{
    boolean wasCapturing=ImageCapture.capturing;
		BufferedImage img=ScreenCapture.captureComponent(ImageCapture.getSourceComponent(capture));
		// A null capture ends the task without writing a file or touching the counter.
		if(img==null) return;
		try {
			File outputFile = new File(path);
			ScreenCapture.writeImage(outputFile,img);
		}
		catch(IOException e) {
			e.printStackTrace();
			// The failure is wrapped in an unchecked exception because Runnable.run cannot declare
			// IOException.
			throw new RuntimeException(e);
		}
    if (wasCapturing)
         {++Memento.counter;}
	}
}
