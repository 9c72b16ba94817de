package com.valrinix;

/** The series of a well log model to show (WellLogModel.selectNode): absolute, the model applied, or all the well's curves. */
public enum ViewKind {
    /**
     * Renaming a constant changes the strings that name() and valueOf use.
     */
    abs, arf, all
}
