/*
 * Gives each listed FilterParameter constant a fixed case number from 1 to 6, looked up by
 * ordinal, so a switch keeps working even if the enum's constants are reordered.
 */
package com.valrinix;

/**
 * Switch table from FilterParameter constants to case numbers.
 */
class FilterTypeOrdinalMap {
    /**
     * Sized from values() so every ordinal is a valid index; constants not listed below keep the
     * default 0.
     */
    static final int[] ordinals = new int[FilterParameter.values().length];

    static {
        try {
            // Each assignment has its own try, so a constant missing at run time leaves its slot 0
            // without skipping the rest.
            ordinals[FilterParameter.fudgeFactor.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterParameter.lambda.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterParameter.notch.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterParameter.pNorm.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterParameter.quality.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FilterParameter.vpvs.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
