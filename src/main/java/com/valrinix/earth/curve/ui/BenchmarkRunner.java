/*
 * Times a list of benchmark jobs on the thread it is started on: it runs all jobs through
 * ListUtils2.runAll, measures the wall-clock total, and prints the total, an average, and each
 * job's own result in order.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.ListUtils2;

import java.util.Iterator;
import java.util.List;

class BenchmarkRunner implements Runnable
{
    final List jobs;
    final BenchmarkAction owner;
    private static String[] labels = new String[] {
        decode(decodeChars("")),
        decode(decodeChars("")) };
    
    BenchmarkRunner(BenchmarkAction owner, List jobs)
    {
        this.owner = owner;
        this.jobs = jobs;
    }
    
    @Override
    public void run()
    {
        final long start = System.currentTimeMillis();
        // Each result must be a Long because the loop below casts it; PaintTimingTask returns
        // milliseconds as a Long.
        final List results = ListUtils2.runAll(jobs, null);
        final long overallRuntime = System.currentTimeMillis() - start;
        // The average always divides by ten, matching REPEATS in BenchmarkAction rather than
        // jobs.size(), so a list of another length gives a wrong average; for example, 1200 ms
        // prints 120.
        System.out.printf(labels[1], overallRuntime, overallRuntime / 10L);
        // Results are numbered from 1 in the order runAll returned them.
        int i = 1;
        for (final Iterator iter = results.iterator(); iter.hasNext();)
        {
            final Long result = (Long) iter.next();
            System.out.printf(labels[0], i++, result.longValue());
        }
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= '0';; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("qdh(0".charAt(i%5)); } return new String(data).intern(); }
}
