/*
 * Holds one track's parameters as named observable values and derives a value chain from them.
 * combined joins the name with the track's source model, and source maps the track's data series.
 * mapped is built from combined, merged zips source with mapped, and result maps merged. Each
 * later node reads the earlier ones, so the constructor must build them in this order.
 */
package com.valrinix;

import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableBase;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

public final class SampleModel {
    public final TrackSettings state;

    /**
     * The instance initialisers can index strings because strings is static and is filled when the
     * class initialises, before any instance exists.
     */
    public final ObservableValue nameParam = new ObservableValue(strings[6]);

    public final ObservableValue enabledParam = new ObservableValue(strings[0], Boolean.TRUE);
    public final ObservableValue labelParam = new ObservableValue(strings[4]);
    /**
     * Starts at 100f. traceValue is the same object, so setting either one changes both.
     */
    public final ObservableValue scaleParam = new ObservableValue(strings[3], 100f);
    /**
     * Starts as a constant series of 100.0. It is the only parameter left out of paramGroup.
     */
    public final ObservableValue rangeParam = new ObservableValue(strings[5], new ConstantSeries(100.0));

    /** The width (scaleParam) the curve builder pads a trace's window by. */
    public final ObservableValue traceValue = scaleParam;

    /**
     * Chains the name, enabled, label and scale parameters. The range parameter is not in the
     * group.
     */
    public final ChainedObservable paramGroup = new ChainedObservable(new ObservableBase[]{nameParam, enabledParam, labelParam, scaleParam});

    public final ValueWrapper combined;
    public final ValueWrapper result;

    private final ValueWrapper mapped;
    public final ValueWrapper merged;
    private final Thunk source;

    /**
     * Returns a new ItemFactory on each call.
     */
    public static F createFactory() {
        return new ItemFactory();
    }

    /**
     * The field initialisers have already run, so nameParam exists when combined reads it.
     */
    public SampleModel(final TrackSettings model) {
        state = model;

        combined = Thunk.writeValue(strings[2])
                .combineAll(new ValueWrapper[]{nameParam, model.sourceModel});
        source = model.dataSeries.map(new SampleValueExtractor(this));
        
        mapped = Thunk.quoteIfNeeded(strings[7])
            .combineWith(combined, null, new ValueAccessor(this));

        // The zip needs both source and mapped, so it must come after both are assigned. result in
        // turn must come after merged.
        merged = Thunk.quoteIfNeeded(strings[1])
            .zip2(source, mapped, new FloatScaler(this));
        
        result = merged.map(new DiameterToRadiusFunction(this));
    }

    /**
     * The eight names fill positions 0 to 7, which the parameter fields and constructor index
     * directly.
     */
    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    /**
     * Only a one-character array is changed, by XOR with 0x1f. Longer or empty arrays are returned
     * as they are.
     */
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x1f;
        }
        return arr;
    }

    /**
     * The key depends on i % 5: indexes 0 and 5 use 0x6, and index 4 uses 0x1f. The array is
     * changed in place and then interned.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x6; break;
                case 1: xor = 0x5a; break;
                case 2: xor = 0x2f; break;
                case 3: xor = 0x68; break;
                default: xor = 0x1f;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
