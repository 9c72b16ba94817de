/*
 * Builds two static lookup tables that map the ordinal of each CurveFunction and InterpolationMode
 * constant to a small positive case number, so that a switch can branch on fixed numbers instead
 * of on ordinals. Each table has one slot per constant of its enum, and slots for constants not
 * named here stay 0.
 */
package com.valrinix.earth.well.curve.workflow;

class CurveEnumMap {

		static final int[] curveFunctionOrdinals;
    static
    {
        // Sized from the enum's constant count at load time, so every ordinal of CurveFunction has
        // a slot.
        curveFunctionOrdinals = new int[CurveFunction.values().length];
        // Each assignment has its own try, so a constant missing at run time throws
        // NoSuchFieldError for that slot only; the slot stays 0 and the rest still fill in, e.g.
        // Linear's slot holds 1 and Quartic's holds 7.
        try { curveFunctionOrdinals[CurveFunction.Linear.ordinal()]=1; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Log     .ordinal()]=2; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Exp     .ordinal()]=3; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Pow     .ordinal()]=4; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Quadratic.ordinal()]=5; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Cubic   .ordinal()]=6; } catch (NoSuchFieldError ignored) {}
        try { curveFunctionOrdinals[CurveFunction.Quartic .ordinal()]=7; } catch (NoSuchFieldError ignored) {}
    };
    /**
     * Same scheme for InterpolationMode: Linear maps to 1, Cubic to 2, and any other constant to
     * 0.
     */
    static final int[] interpolationOrdinals;
    static
    {
        interpolationOrdinals = new int[InterpolationMode.values().length];
        try { interpolationOrdinals[InterpolationMode.Linear.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { interpolationOrdinals[InterpolationMode.Cubic .ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
    };
}
