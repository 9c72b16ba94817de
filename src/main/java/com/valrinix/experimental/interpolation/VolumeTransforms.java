package com.valrinix.experimental.interpolation;

/** The surface kinds the horizon renderers use: DOMAIN, a volume's coverage (CONSTANT_B, as the horizon views take
 *  it), and RESAMPLE, the (linear) kind a volume is resampled with to fit the texture size. */
public interface VolumeTransforms {
    /**
     * Interface fields are implicitly public static final, so both are shared constants.
     */
    FunctionKind DOMAIN = FunctionFactories.CONSTANT_B, RESAMPLE = FunctionKind.LINEAR;
}
