package com.valrinix.earth.rays;

/**
 * The reflection-coefficient approximations {@link ApproximationFactory} builds: the exact
 * Zoeppritz solution, Aki-Richards, Bortfeld, and Shuey's in its full, two-term and three-term forms.
 */
public enum ApproximationType {
    /**
     * The declaration order fixes the ordinals, so keep it wherever ordinals are stored or
     * compared.
     */
    ZOEPPRITZ, AKI_RICHARDS, BORTFELD, SHUEY, SHUEY_TWOTERM, SHUEY_THREETERM
}
