package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.WrappedInterruptedException;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the traces of one brick (a tile of traces at one z index) of a volume and queues each, with its
 * place in file order (as {@link VolumeCopyTask} writes them: x, then y, then z), for a {@link BrickWriteTask}.
 * Missing traces are queued too (null record), so the writer can count every place.
 */
final class BrickReadTask implements Runnable
{
    final Volume volume;
    final VolumeGrid layout;
    final int bx;
    final int by;
    final int z;
    final LinkedBlockingQueue sink;
    final HeaderMapBuilder mapper;

    BrickReadTask(Volume volume, VolumeGrid layout, int bx, int by, int z, LinkedBlockingQueue sink, HeaderMapBuilder mapper)
    {
        this.volume = volume;
        this.layout = layout;
        this.bx = bx;
        this.by = by;
        this.z = z;
        this.sink = sink;
        this.mapper = mapper;
    }

    @Override
    public void run()
    {
        int ny = volume.getPrimaryAxis().size();
        int nz = volume.getExtraAxis().size();
        int x0 = layout.blockStartX(bx);
        int y0 = layout.blockStartY(by);
        int x1 = Math.min(x0 + layout.getBlockWidth(), volume.getDomain3().size());
        int y1 = Math.min(y0 + layout.getBlockHeight(), ny);
        try
        {
            for (int x = x0; x < x1; x++)
                for (int y = y0; y < y1; y++)
                    sink.put(new LongValue(((long) x * ny + y) * nz + z,
                            ExportTaskFactory.extractTraceSample(volume, mapper, x, y, z), null));
        }
        catch (InterruptedException ex)
        {
            throw new WrappedInterruptedException(ex);
        }
    }
}
