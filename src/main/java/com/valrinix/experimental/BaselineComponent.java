package com.valrinix.experimental;

/**
 * Which of the ordered components of a quantity a registry item stands for (the first, second or third of
 * the frequency presets, the second saturation).
 */
public enum BaselineComponent {
    FIRST, SECOND, THIRD
}
