package com.valrinix;

/** How AttenuatedWellCurve weighs a misfit sample: by its size, or damped exponentially with size. */
public enum AttenuationMode {
    none,
    plateau
}
