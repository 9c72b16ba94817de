package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.TrivariateFunctionAdapter;
import com.valrinix.process.function.XFunction4D;
import com.valrinix.process.function.YFunction4D;
import com.valrinix.process.function.ZFunction4D;

import java.util.ArrayList;

/**
 * Provides a chain of functions used to perform the variogram computation.
 * This variety represents a 3D variogram.
 * <p>
 * The chain contains an optional constant function, optionally the functions
 * bound to the nugget, range and sill, followed by the functions of the configuration.
 */
@SuppressWarnings({"serial", "restriction"})
class ExtendedFunctionChain extends ArrayList {
    final VariogramParameters config;
    private static String[] keys = {
            decode(toChars("")), decode(toChars(""))
    };

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String decode(final char[] chars) {
        final char[] result = chars;
        for (int i = 0, len = chars.length; i < len; ++i) {
            result[i] ^= new char[]{
                    '/',
                    '%',
                    '4',
                    'U',
                    'G'
            }[i % 5];
        }
        return new String(result).intern();
    }

    ExtendedFunctionChain(final VariogramParameters config) {
        super();
        this.config = config;

        if (VariogramParameters.isFixed(this.config)) {
            this.add(ConstantOneFunction.INSTANCE);
        }

        if (this.config.hasNuggetFlag) {
            this.add(new TrivariateFunctionAdapter(new XFunction4D(keys[1])));
        }
        if (this.config.hasRangeFlag) {
            this.add(new TrivariateFunctionAdapter(new YFunction4D(keys[0])));
        }
        if (this.config.hasSillFlag) {
            this.add(new TrivariateFunctionAdapter(new ZFunction4D(VariogramParameters.getNameOf(this.config))));
        }

        this.addAll(VariogramParameters.getFunctions(this.config));
    }
}
