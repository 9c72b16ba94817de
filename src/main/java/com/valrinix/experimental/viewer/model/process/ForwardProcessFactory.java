package com.valrinix.experimental.viewer.model.process;

/** The marker type of BrickGradientSampler's package constructor (as the compiler's access marker); never made. */
final class ForwardProcessFactory {
    /**
     * The private constructor, with no caller here, keeps the class from being instantiated.
     */
    private ForwardProcessFactory() {
    }
}
