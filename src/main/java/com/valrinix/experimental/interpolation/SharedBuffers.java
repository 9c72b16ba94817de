/*
 * A singleton holding one BaseInterpolation and one DefaultInterpolation, served as the domain and
 * codomain of RangeProvider. The static constants are aliases: several name the single instance
 * and the rest name its two interpolation objects, so every name reaches the same three objects.
 */
package com.valrinix.experimental.interpolation;

public class SharedBuffers implements RangeProvider {
    public static final SharedBuffers INSTANCE = new SharedBuffers();
    /**
     * These read INSTANCE's fields, which are already set because INSTANCE is constructed, with
     * its instance field initialisers run, on the line above.
     */
    public static final BaseInterpolation BASE_INTERPOLATION = INSTANCE.baseInterpolation;
    public static final DefaultInterpolation DEFAULT_INTERPOLATION = INSTANCE.defaultInterpolation;
    // the screen space under the names the charts and views use: itself (x and y pixels), its x unit, its y unit
    public static final SharedBuffers bufferA = INSTANCE;
    public static final SharedBuffers defaults = INSTANCE;
    public static final SharedBuffers DEFAULT_UNITS = INSTANCE;
    public static final BaseInterpolation bufferB = BASE_INTERPOLATION;
    public static final BaseInterpolation X_AXIS = BASE_INTERPOLATION;
    public static final DefaultInterpolation bufferC = DEFAULT_INTERPOLATION;
    public static final DefaultInterpolation Y_AXIS = DEFAULT_INTERPOLATION;
    public final BaseInterpolation baseInterpolation = new BaseInterpolation();
    public final DefaultInterpolation defaultInterpolation = new DefaultInterpolation();

    private SharedBuffers() {
    }

    public BaseInterpolation getBaseInterpolation() {
        return this.baseInterpolation;
    }

    public DefaultInterpolation getDefaultInterpolation() {
        return this.defaultInterpolation;
    }

    @Override
    public CurveProvider getCodomain() {
        return getDefaultInterpolation();
    }

    @Override
    public CurveProvider getDomain() {
        return getBaseInterpolation();
    }
}
