package com.valrinix.util.fileio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered input stream that notifies its owning ProcessRunner
 * as soon as it is closed.
 *
 * @see ProcessRunner
 */

class ReleasingInputStream extends BufferedInputStream
{
	/**
	 * The owning ProcessRunner to be notified
	 * as soon as this ReleasingInputStream is closed.
	 * @see ReleasingInputStream#close()
	 */
	final ProcessRunner owner;
	
	/**
	 * Creates a ReleasingInputStream
	 *
	 * @param owner the ProcessRunner to be notified on close
	 * @param inputStream the stream to be buffered
	 */
	ReleasingInputStream(ProcessRunner owner, InputStream inputStream)
	{
		super(inputStream);
		this.owner = owner;
	}
	
	/**
	 * {@inheritDoc}
	 * @see ProcessRunner#release()
	 */
	public void close() throws IOException
	{
		super.close();
		owner.release();
	}
}
