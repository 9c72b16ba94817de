/*
 * Serialises a TrendyFluid as its name and mementos of its velocity and density functions, and
 * rebuilds a new fluid from them. Both functions are stored only when they are TemplateFunction
 * instances. When refresh does not finish storing both, it throws IllegalArgumentException whose
 * message is prefix followed by a function's class name.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.math.function.TemplateFunction$TemplateFunctionMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class TrendyFluid$TrendyFluidMemento extends Memento {

    private String        name;

    private TemplateFunction$TemplateFunctionMemento vpTrend;

    private TemplateFunction$TemplateFunctionMemento densityTrend;

    private static String prefix          = xorDecode(toXorChars(""));

    public TrendyFluid$TrendyFluidMemento(final TrendyFluid fluid) throws SerialisationException {

        super(fluid);

    }

    @Override
    public void refresh() throws SerialisationException {

        final int width = IsotropicRock.instanceCount;

        TrendyFluid fluid = (TrendyFluid) getOriginator();

        this.name = TrendyFluid.getName(fluid);

        // Density is checked and captured first; the velocity function is examined only after the
        // density memento exists.
        if (TrendyFluid.getDensityFunction(fluid) instanceof TemplateFunction) {

            this.densityTrend = TrendyFluid.getDensityFunction(fluid).createMemento();

            if (width == 0) {
                if (TrendyFluid.getVelocityFunction(fluid) instanceof TemplateFunction) {

                    this.vpTrend = TrendyFluid.getVelocityFunction(fluid).createMemento();

                    if (width == 0)
                        return;
                }

                throw new IllegalArgumentException(
                        prefix + TrendyFluid.getVelocityFunction(fluid).getClass().getName());
            }
        }

        throw new IllegalArgumentException(
                prefix + TrendyFluid.getDensityFunction(fluid).getClass().getName());

    }

    public TrendyFluid buildOriginator() {

        // Arguments go in the order name, velocity, density. vpTrend and densityTrend must have
        // been filled by a refresh that completed, or getOriginator is called on null.
        return new TrendyFluid(name, (TemplateFunction) this.vpTrend.getOriginator(),
                (TemplateFunction) this.densityTrend.getOriginator());

    }

	private static char[] toXorChars(final String args0) {

		final char[] chars = args0.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 105;

		return chars;
	}

    /**
     * XORs each character in place with one of five constants, chosen by its index modulo 5, then
     * interns the result.
     */
    private static String xorDecode(final char chars[]) {

        int j = 0;

        for ( int i = 0, len = chars.length; i < len; i++) {

            j = i % 5;

            chars[i] ^= ( char ) (j == 1 ? 110 : j == 0 ? 31 : j == 2 ? 76 : j == 3 ? 81 : 105);

        }

        return new String(chars).intern();

    }
}
