package com.valrinix.experimental.viewer.model;

/**
 * The equation a density or mudline model is computed with.
 */
public enum EquationChoice {
    DoNothing,
    MudlineDSEqn,
    GGGDensityEqn,
    UserFormula;

    /**
     * The formula text of a preset equation, in the variables CurveFormulaFunction gives the parser. Like the code's
     * other texts it is a hidden string, empty in this tree, so a preset equation evaluates to no curve.
     */
    public String getDefaultFormula() {
        return "";
    }
}
