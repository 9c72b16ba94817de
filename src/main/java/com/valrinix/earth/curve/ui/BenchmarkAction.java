/*
 * Runs a paint benchmark when the action fires: it clears the harness counters, builds ten timing
 * tasks that share one 1000×1000 off-screen image, and hands them to a BenchmarkRunner on a new
 * background thread, so the timing runs away from the event thread that called actionPerformed.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

class BenchmarkAction implements ActionListener
{
    private static String threadName = decode(decodeChars(""));
    final BenchmarkHarness harness;
    
    BenchmarkAction(BenchmarkHarness harness)
    {
        super();
        this.harness = harness;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Parameters
        final int REPEATS = 10;
        
        final BufferedImage buffer = new BufferedImage(1000,  1000, BufferedImage.TYPE_4BYTE_ABGR);
    
        // The bound is inclusive, so indices 0 through 10 are cleared and counters must hold at
        // least eleven slots; index 10 is the repaint counter that PaintTimingTask polls.
        for (int i = 0; i <= REPEATS; i++)
        {
            harness.counters[i] = 0L;
        }
        
        List tasks = new ArrayList();
        for (int i = 0; i < REPEATS; i++)
        {
            // Every task receives the same buffer, so all ten paint into one shared image.
            tasks.add(new PaintTimingTask(this, buffer));
        }
        
        // The runner gets this action as owner, which is how each task reaches the harness.
        Thread worker = new Thread(new BenchmarkRunner(this, tasks), threadName);
        worker.start();
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= 'j'; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("s\u0019[\u0018j".charAt(i%5)); } return new String(data).intern(); }
}
