/*
 * Runs one block of the brick export. For the tile at x, y it asks the grid reader to visit traces
 * over the volume's third domain along the primary axis, and a BrickCallback queues the sample for
 * slice z at each visited position. When the callback is interrupted while queueing, it throws
 * WrappedInterruptedException, and the task then ends quietly.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.WrappedInterruptedException;

import java.util.concurrent.LinkedBlockingQueue;

final class BlockTask implements Runnable
{
	final Volume volume;
	final VolumeGrid reader;
	final int x, y, z;

	final LinkedBlockingQueue queue;

	final HeaderMapBuilder mapWriter;

	BlockTask(Volume volume, VolumeGrid reader,
			  int x, int y, int z,
			  LinkedBlockingQueue queue,
			  HeaderMapBuilder mapWriter)
	{
		this.volume = volume;
		this.reader = reader;
		this.x = x;
		this.y = y;
		this.z = z;
		this.queue = queue;
		this.mapWriter = mapWriter;
	}

	@Override
	public void run()
	{
		try
		{
			// These two counts become the callback's w2 and h2 multipliers for the linear offset.
			int h1c = volume.getPrimaryAxis().getCount();
			int h2c = volume.getExtraAxis().getCount();

			reader.visitTraces(x, y, volume.getDomain3(), volume.getPrimaryAxis(), new BrickCallback(this, h1c, h2c));
		}
		catch (WrappedInterruptedException ex1)
		{
			return;
		}
	}
}
