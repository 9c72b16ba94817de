package com.valrinix.experimental.viewer.model;

/**
 * The equation a density or mudline model is computed with.
 */
public enum EquationChoice {
    DoNothing,
    MudlineDSEqn,
    GGGDensityEqn,
    UserFormula
}
