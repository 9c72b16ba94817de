package com.valrinix.util;

/**
 * Ready-made {@link DoubleTransform}s, as the synthetic well curves are derived from depth
 * (WellFactory).
 */
public final class ToggleFlags {

    public static final DoubleTransform identity = new IdentityFunction();

    /** 1 / x. */
    public static final DoubleTransform inverse = new DoubleTransform() {
        @Override
        public double apply(double x) {
            // There is no zero check: x = 0 gives Infinity and x = -0.0 gives -Infinity, as IEEE
            // division does.
            return 1.0 / x;
        }
    };

    private ToggleFlags() {
    }

    /** a x^2 + b x + c. */
    public static DoubleTransform polynomial(final double a, final double b, final double c) {
        return new DoubleTransform() {
            @Override
            public double apply(double x) {
                // This is the Horner form of a x^2 + b x + c. For a=1, b=2, c=3, x=2: (1*2+2)*2+3
                // = 11.
                return (a * x + b) * x + c;
            }
        };
    }

    /** Callers name polynomial also createTransform. */
    public static DoubleTransform createTransform(double a, double b, double c) {
        return polynomial(a, b, c);
    }

    /** x times the factor. */
    public static DoubleTransform scale(final double factor) {
        return new DoubleTransform() {
            @Override
            public double apply(double x) {
                return x * factor;
            }
        };
    }
}
