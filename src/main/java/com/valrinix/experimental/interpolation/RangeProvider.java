package com.valrinix.experimental.interpolation;

public interface RangeProvider extends DomainProvider {

    CurveProvider getCodomain();

    /** The codomain under the name the mappings read it by. */
    default CurveProvider getTarget() {
        return getCodomain();
    }

    /** The domain and codomain under the names the sampled-data readers (sample.ArrayOperations) read them by. */
    default CurveProvider getInputDomain() {
        return getDomain();
    }

    default CurveProvider getOutputDomain() {
        return getCodomain();
    }
}
