/*
 * Turns a SeismicProcessor into a derived Thunk. The Thunk is named from the prefix, the suffix
 * and a fixed text, and combines the mapped curve, the curve's options as a constant, the source's
 * title and pick thunk, and a range operation over the source's clamped range. The Thunk also
 * lists clampedRange as a dependency, so it changes along with that range.
 */
package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import fj.F;

class SeriesFactory implements F {
    final WellLogModel source;
    final String prefix;
    final String suffix;
    final F mapper;
    final SeismicViewerModel owner;
    /**
     * A single text, decoded once when the class loads and appended to every derived Thunk's name.
     */
    private static String strings = xorDecode(toXorChars(""));

    SeriesFactory(SeismicViewerModel owner, WellLogModel source, String prefix, String suffix, F mapper) {
        this.owner = owner;
        this.source = source;
        this.prefix = prefix;
        this.suffix = suffix;
        this.mapper = mapper;
    }

    public ValueWrapper apply(SeismicProcessor curve) {
        // The range is read when apply is called; its bounds are narrowed to float for the range
        // operation.
        Range2 range = (Range2) source.clampedRange.getValue();
        Thunk processor = Thunk.quoteIfNeeded(prefix + "" + suffix + strings)
                .derive((ValueWrapper) this.mapper.f(curve), ConstantProperty.unnamed(curve.options),
                        source.title, source.pickThunk,
                        PointType.createRangeOp((float) range.getLow(), (float) range.getHigh()));
        // Without this dependency, later changes to the clamped range would not reach the returned
        // Thunk.
        processor.addDependencies(new ChangeSource[]{source.clampedRange});
        return processor;
    }

    @Override
    public Object f(Object curve) {
        return this.apply((SeismicProcessor) curve);
    }

    private static char[] toXorChars(String str) {
        char ch[] = str.toCharArray();
        if (ch.length == 1) {
            // A one-character string gets an extra XOR with 0x77 before the positional pass; any
            // other length is passed through unchanged.
            ch[0] ^= 0x77;
        }
        return ch;
    }

    // each character is XOR-ed with a key picked by its position
    private static String xorDecode(char[] str) {
        for (int i = 0, length = str.length; length > i; ++i) {
            str[i] ^= (i % 5 == 3 ? 68
                    : (i % 5 == 0 ? 33
                    : (i % 5 == 1 ? 66
                    : (i % 5 == 2 ? 48
                    : 119))));
        }
        return new String(str).intern();
    }
}
