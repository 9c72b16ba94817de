/*
 * Chart dataset for one well trace that builds four series. The first is a thunk over the model's
 * curve source, keyed by title parts, the index and the model suffix, and recomputed through a
 * selection observable. Two more are derived from it and a decibel-ratio value via
 * PointType.applyConditionalGraph with true and false. The last is taken from the curve source by
 * index. They are drawn in gray wavelet, dashed, dashed and blue sinc styles.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;

import fj.F;

import java.util.Arrays;

public class WellTraceView extends ChartDataset {
    private Thunk seriesA;
    private Thunk seriesB;
    private Thunk seriesC;
    private Thunk seriesD;
    /**
     * Starts with no sources. createEventFilter attaches the dataset's sourceNode to it, and
     * seriesA depends on it, so changes there reach seriesA.
     */
    private ChainedObservable selection = new ChainedObservable(new ChangeSource[0]);
    public final int index;
    public final ValueWrapper well;
    /**
     * Two title parts built at class load; seriesA's key places the index between them.
     */
    private static String[] titles = new String[]{WellTraceView.decodeString(WellTraceView.toXorChars("")), WellTraceView.decodeString(WellTraceView.toXorChars(""))};

    public WellTraceView(ObservableValue data, ValueWrapper decibelRatio, WellViewModel model, int index, SeismicPlots plots, Thunk xValues) {
        super(plots.plotFor(data), xValues);
        this.well = data;
        this.index = index;
        // Key is titles[0] + index + titles[1] + the model suffix. Example: index 2 puts "2"
        // between the two parts, followed by the suffix.
        this.seriesA = Thunk.quoteIfNeeded((titles[0] + (index + titles[1] + model.getSuffix()))).replaceWith(model.curveSource, this.createEventFilter(this.selection));
        this.seriesA.addDependencies(new ChangeSource[]{this.selection});
        // Both conditional series derive from seriesA, so they must be created after it.
        this.seriesB = PointType.applyConditionalGraph(true, decibelRatio, this.seriesA);
        this.seriesC = PointType.applyConditionalGraph(false, decibelRatio, this.seriesA);
        // Key is the curve source prefix followed by the index, for example the prefix plus "3"
        // for index 3, built with orElse from the curve source and
        // Functions2.indexFunction(index).
        this.seriesD = Thunk.quoteIfNeeded((model.curveSource.prefix + "" + index)).orElse(model.curveSource, Functions2.indexFunction(index));
        // List order sets the order of the series in the chart.
        this.updateSeries(Arrays.asList(new ChartSeries[]{new ChartSeries(this.seriesA, plots.grayWaveletSeries),
                new ChartSeries(this.seriesB, plots.dashedSeries), new ChartSeries(this.seriesC, plots.dashedSeries),
                new ChartSeries(this.seriesD, plots.blueSincSeries)}));
    }

    /**
     * Attaches sourceNode to the given observable, then returns a TraceLookup bound to it; the
     * constructor calls this before adding selection as seriesA's dependency.
     */
    private F createEventFilter(ChainedObservable eventSource) {
        eventSource.attachAll(new ChangeSource[]{this.sourceNode});
        return new TraceLookup(this, eventSource);
    }

    /**
     * Changes the input only when it is exactly one char long; other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    /**
     * Each char is XORed with one of five keys chosen by its position modulo 5, overwriting the
     * array in place before the string is interned.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        for (char c : chars) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 6;
                    break;
                }
                case 1: {
                    key = 103;
                    break;
                }
                case 2: {
                    key = 26;
                    break;
                }
                case 3: {
                    key = 126;
                    break;
                }
                default: {
                    key = 53;
                    break;
                }
            }
            chars[index++] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
