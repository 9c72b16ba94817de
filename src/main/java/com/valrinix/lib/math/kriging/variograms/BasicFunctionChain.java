package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.process.function.BivariateFunctionAdapter;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.XFunction;
import com.valrinix.process.function.YFunction;

import java.util.ArrayList;

/**
 * Provides a chain of functions used to perform the variogram computation in 2D.
 * <p>
 * The chain contains an optional constant function, optionally the functions
 * bound to the nugget and range, followed by the functions of the configuration.
 */
@SuppressWarnings({"serial", "restriction"})
class BasicFunctionChain extends ArrayList {
    final VariogramParameters config;
    private static String[] keys = {
            decode(toChars("")), decode(toChars("")),
    };

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 5;
        }
        return chars;
    }

    private static String decode(final char[] chars) {
        final char[] result = chars;
        for (int i = 0, len = chars.length; i < len; ++i) {
            result[i] ^= new char[]{
                    'E',
                    'L',
                    'l',
                    'W',
                    5
            }[i % 5];
        }
        return new String(result).intern();
    }

    BasicFunctionChain(final VariogramParameters config) {
        super();
        this.config = config;

        if (VariogramParameters.isFixed(this.config)) {
            this.add(ConstantOneFunction.INSTANCE);
        }

        if (this.config.hasNuggetFlag) {
            this.add(new BivariateFunctionAdapter(new XFunction(keys[0])));
        }
        if (this.config.hasRangeFlag) {
            this.add(new BivariateFunctionAdapter(new YFunction(keys[1])));
        }

        this.addAll(VariogramParameters.getFunctions(this.config));
    }
}
