/*
 * Times one benchmark repaint: it marks the chart changed, waits until the harness repaint counter
 * moves, paints the chart panel into the shared image, and returns the elapsed milliseconds
 * measured from before the trigger.
 */
package com.valrinix.earth.curve.ui;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

class PaintTimingTask implements Callable
{
    final BufferedImage image;
    final BenchmarkAction owner;
    
    PaintTimingTask(BenchmarkAction owner, BufferedImage image)
    {
        super();
        this.owner = owner;
        this.image = image;
    }
    
    public Long renderAndTime() throws Exception
    {
        final long start = System.currentTimeMillis();
        
        // Index 10 holds the repaint counter, which BenchmarkAction resets.
        long repaintCount = owner.harness.counters[10];

        // Trigger a repaint and wait until the counter changes
        owner.harness.chartPanel.markCurveChanged((TrackModel) null);
    
        // Polls every 5 ms with no time limit; the loop ends only when the counter differs from
        // its snapshot.
        while (repaintCount == owner.harness.counters[10])
        {
            Thread.sleep(5);
        }

        final long paintTime;

        // The time therefore covers the wait for the triggered repaint plus one off-screen paint.
        this.owner.harness.chartPanel.paint(image.createGraphics());
        paintTime = System.currentTimeMillis() - start;
        return paintTime;
    }
    
    @Override
    public Object call() throws Exception
    {
        return renderAndTime();
    }
}
