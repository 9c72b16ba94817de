package com.valrinix;

import com.valrinix.util.TaskBuilder;
import com.valrinix.util.Thunk;

import fj.F;
import fj.P;
import fj.P2;

/**
 * Builds, for a single sample model, a value combining its track settings with the
 * sources of the parent view model, paired with the sample model itself.
 *
 * @see SampleModel
 * @see WellViewModel
 */
 class CurvePairBuilder implements F {
    /** The parent view model */
    final WellViewModel context;

    /**
     * Constructs a new CurvePairBuilder.
     *
     * @param context The parent view model
     */
    CurvePairBuilder(WellViewModel context) {
        this.context = context;
    }

    /**
     * Builds the combined value for the specified sample model.
     *
     * <p>The depth values are combined with the start value of the track settings first;
     * that result is then combined with the trace source and the sample model's trace value.</p>
     *
     * @param card The sample model to build the value for
     * @return A pair of the combined value and the sample model
     */
    public P2 buildPair(final SampleModel card) {
        final TrackSettings state = card.state;
        TaskBuilder d = Thunk.quoteIfNeeded(prefix + (String) state.name.getValue());
        Thunk v = d.zip3Uncurried(context.depthSource,
                WellViewModel.peekDepthFrame(context), state.startValue, new RaySampleFn(this));
        Thunk w = Thunk.quoteIfNeeded(prefix + (String) state.name.getValue())
                .zip3Uncurried(v, context.traceSource, card.traceValue, new WindowExpander(this));
        return P.p(w, card);
    }

    @Override
    public Object f(Object o) {
        return buildPair((SampleModel) o);
    }

    private static String prefix = fromXorChars(toXorChars(""));

    // String table decoding
    private static char[] toXorChars(String message) {
        char[] encrypted = message.toCharArray();
        if (encrypted.length == 1) encrypted[0] ^= 36;
        return encrypted;
    }

    private static String fromXorChars(char[] encrypted) {
        for (int i = 0, l = encrypted.length; i < l; i++) {
            char ch = encrypted[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 36;
            }
            encrypted[i] = (char) (ch ^ key);
        }
        return new String(encrypted).intern();
    }
}
