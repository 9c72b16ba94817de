package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

/**
 * Kinds of sample that a registry item can carry as its parameter; each kind names itself.
 */
public abstract class SampleKind extends Units {

    /**
     * Created once, when the class is initialised.
     */
    public static final SampleKind KIND_THREE = new DefaultLabel2();

    /** The subclasses of this file pass null. */
    SampleKind(Object token) {
    }
}
