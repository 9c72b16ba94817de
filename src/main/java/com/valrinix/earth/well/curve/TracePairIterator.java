/*
 * Walks a merged stream of paired result rows and turns each pair into one combined trace. The
 * pair's value feeds the owning extractor's high-pass source and its extra feeds the low-pass
 * source. Either side can be filtered through the shared transformation, and WellSeismicCalc joins
 * the two traces before the combined data set is returned. All processing and both sources come
 * from the owning WellTraceExtractor, and removal is not supported.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.seismic.Transformation;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.IndexedPair;
import com.valrinix.util.MergingIterator;
import com.valrinix.util.math.vector.FilterType;

import java.util.Iterator;

class TracePairIterator implements Iterator {
    final MergingIterator pairIterator;
    final boolean highPass;
    final Transformation filterWindow;
    final boolean lowPass;
    final WellTraceExtractor owner;
    private static String message = xorDecode(toXorChars(""));

    TracePairIterator(WellTraceExtractor extractor, MergingIterator iterator, boolean highPass,
            Transformation transformation, boolean lowPass) {
        owner = extractor;
        pairIterator = iterator;
        this.highPass = highPass;
        filterWindow = transformation;
        this.lowPass = lowPass;
    }

    @Override
    public boolean hasNext() {
        return pairIterator.hasNext();
    }

    /**
     * Each call consumes exactly one merged entry, so hasNext on the merging iterator is the only
     * bound on how many curves are produced.
     */
    public ResultRow nextCurve() {
        IndexedPair pair = pairIterator.nextEntry();
        // The high-pass trace is smoothed, given the output unit and scaled by the sample rate
        // before its optional filter, so the filter here works on processed samples.
        UniformSampleCurve highPassTrace = WellTraceExtractor.getHighPassSourceOf(owner)
                .createTrace((ResultRow) pair.getValue());
        WellTraceExtractor.applyProcessingTo(owner, highPassTrace);
        if (highPass) {
            highPassTrace = WellTraceExtractor.applyFilterTo(owner, FilterType.HighPass, highPassTrace, filterWindow);
        }

        // The low-pass side gets no smoothing, unit change or scaling before its optional filter.
        UniformSampleCurve lowPassTrace = WellTraceExtractor.getLowPassSourceOf(owner)
                .createTrace((ResultRow) pair.getExtra());
        if (lowPass) {
            lowPassTrace = WellTraceExtractor.applyFilterTo(owner, FilterType.LowPass, lowPassTrace, filterWindow);
        }

        // The two traces are combined and the data set of the result becomes the element handed to
        // the caller.
        return WellSeismicCalc.combineTraces(highPassTrace, lowPassTrace).getDataSet();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public Object next() {
        return nextCurve();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '_');
        }
        return chars;
    }

    /**
     * Builds an embedded string by XOR-ing each character with a key chosen by its position modulo
     * 5, then interns the result.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ '4');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 'V');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ '\u0018');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 'u');
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ '_');
                    break;
                default:
                    break;
            }
        }

        return new String(chars).intern();
    }
}
