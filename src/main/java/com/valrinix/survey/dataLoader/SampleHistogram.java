/*
 * Collects float samples from result rows into a Histogram of capacity 5000, then turns the
 * cumulative counts into 100 percentile values, one for each percent.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.Histogram;
import com.valrinix.romulus.core.ResultRow;

public class SampleHistogram {

    private static final int CAPACITY = 5000;
    private final Histogram buffer = new Histogram(CAPACITY);

    public void addSamples(ResultRow resultrow) {
        // When traceFlag is nonzero, NaN samples are kept and only the first sample of the row is
        // read.
        int i = SurveyExporter.traceFlag;

        for (float f : resultrow.getFloatSamples()) {
            if (!Float.isNaN(f) || i != 0) {
                buffer.addValue(f);
            }

            if (i != 0) {
                break;
            }
        }
    }

    public float[] getSamples() {
        return buffer.getCounts();
    }

    float[] computeBins() {

        int i = SurveyExporter.traceFlag;
        float af[] = new float[100];
        long l = 0L;
        // If the total count is zero, the division yields NaN, k becomes 0, and the returned array
        // stays all zeros.
        long l1 = buffer.getCountSum();

        int bufferSampleCount = 0;
        for (int j = 0;
                j < buffer.getBinCount() && bufferSampleCount < 100;
                j++) {
            long n = (long) buffer.getCount(j);
            l += n;

            // k is the cumulative percentage so far, and each slot below k is filled with this
            // bin's value; counts of 30 and 70 out of 100 fill slots 0 to 29 with bin 0 and slots
            // 30 to 99 with bin 1.
            int k = (int) (((float) l / (float) l1) * 100);
            while (bufferSampleCount + 1 <= k) {                
                af[bufferSampleCount] = buffer.getBinValue(j);
                bufferSampleCount++;
            }

            if (i != 0) {
                break;
            }
        }

        return af;
    }
}
