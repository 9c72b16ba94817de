/*
 * Drives a multithreaded brick export to one output file and returns how many records it wrote. It
 * opens the output document and submits one block runnable per tile x, tile y and z slice to a
 * named pool, and all of these feed one bounded queue of LongValue results. The calling thread
 * takes each result and parks it in a priority queue, then writes the waiting results whose offset
 * matches the progress counter's done count, one after another. Workers can therefore finish in
 * any order. The document is closed and the pool stopped however the loop ends.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.WrappedInterruptedException;

import java.io.File;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

final class BrickWriteTask implements Callable
{
    final File file;
    final String name;
    final Volume volume;
    final int threads;
    final HeaderMapBuilder mapWriter;
    final ProgressCounter progress;


    BrickWriteTask(File file, String name, Volume volume, int threads,
                   HeaderMapBuilder mapWriter, ProgressCounter progress)
    {
        this.file = file;
        this.name = name;
        this.volume = volume;
        this.threads = threads;
        this.mapWriter = mapWriter;
        this.progress = progress;
    }

    public Long writeBricks() throws Exception
    {
        // a non-zero flag ends each loop after its first pass
        int singlePass = ExportTaskFactory.singlePass;
        AbstractRecordWriter document = ExportTaskFactory.openOutputDocument(file, name, volume.getHeaderDefinition());

        // With a capacity of 1000, workers block on put once 1000 results are waiting, which
        // bounds memory while the writer catches up.
        LinkedBlockingQueue bv = new LinkedBlockingQueue(1000);

        ExecutorService exec = TaskRunner.newNamedPool(file.getName(), threads);

        VolumeGrid blockLayout = ExportTaskFactory.getBlockLayout(volume);
        for (int x = 0; x < blockLayout.getTileX(); x++)
        {
            for (int y = 0; y < blockLayout.getTileY(); y++)
            {
                for (int z = 0; z < blockLayout.getSizeZ(); z++)
                {
                    exec.submit(
                        ExportTaskFactory.newBlockRunnable(volume, mapWriter, document, bv, blockLayout, x, y, z)
                    );

                    if (singlePass != 0) break;
                }
                if (singlePass != 0) break;
            }
            if (singlePass != 0) break;
        }

        long count = 0;
        // This holds results that arrived before their turn. The inner loop relies on peek
        // returning the smallest offset, which comes from LongValue's natural ordering.
        PriorityQueue pq = new PriorityQueue();
        try
        {
            mainLoop:
            while (!progress.isComplete())
            {

                // take blocks until some worker delivers a result.
                pq.add(bv.take());
                LongValue lv;
                // write results in offset order as they become available
                while ((lv = (LongValue) pq.peek()) != null && lv.offset == progress.done)
                {
                    pq.remove();
                    // A null value still uses up its offset slot and advances progress, but
                    // nothing is written and it is not counted.
                    if (lv.value != null)
                    {
                        document.write(lv.value);
                        count++;
                    }
                    progress.advance();
                    if (progress.isComplete())
                    {
                        break mainLoop;
                    }
                }
                if (singlePass != 0) break;
            }
            return count;
        }
        catch (InterruptedException e)
        {
            throw new WrappedInterruptedException(e);
        }
        finally
        {
            document.close();
            // shutdownNow interrupts workers that are still running, including any blocked on put
            // into the full queue.
            exec.shutdownNow();
        }
    }

    @Override
	public Object call() throws Exception
	{
		return writeBricks();
	}
}
